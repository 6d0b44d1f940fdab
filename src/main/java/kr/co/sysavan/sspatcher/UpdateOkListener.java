/*
 * Same behaviour as UpdateConfirmClickListener: it logs the "ok" button event and then opens the
 * app store through the manager.
 */
package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

final class UpdateOkListener implements DialogInterface.OnClickListener {
    final PatcherManager patcher;

    UpdateOkListener(PatcherManager patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WebLogger.getInstance().logEventWithValue("patcher_update", "button", "ok");
        this.patcher.moveToAppStore();
    }
}
