/*
 * Button handler for the connection-failure dialog in StartPatcherRunnable; pressing it exits the
 * app through the manager rather than retrying.
 */
package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final StartPatcherRunnable owner;

    RetryClickListener(StartPatcherRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.patcher.exitApp();
    }
}
