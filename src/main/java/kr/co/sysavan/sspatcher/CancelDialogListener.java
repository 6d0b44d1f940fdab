/*
 * Treats a cancelled event dialog as a close: it logs, tells the event item it was closed and
 * reports false to the status listener, the same result as the close button.
 */
package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
    final PatcherManager patcher;
    final PatcherEvent item;

    CancelDialogListener(PatcherManager patcher, PatcherEvent item) {
        this.patcher = patcher;
        this.item = item;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Logger.debug("sspatcher", "cancel");

        this.item.onCloseClicked();

        if (this.patcher.statusListener != null)
            this.patcher.statusListener.onStatusChanged(false);
    }
}
