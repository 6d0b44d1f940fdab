/*
 * Dialog-button handler with an empty body, for a button whose press should do nothing beyond what
 * the dialog itself does.
 */
package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final PatcherManager patcher;

    NoOpDialogClickListener(PatcherManager patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
