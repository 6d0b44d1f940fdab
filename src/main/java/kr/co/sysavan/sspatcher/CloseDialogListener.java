/*
 * Dialog-button counterpart of CloseClickListener: it logs, tells the event item it was closed and
 * reports false to the status listener, with no layout of its own to remove.
 */
package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    final PatcherManager patcher;
    final PatcherEvent item;

    CloseDialogListener(PatcherManager patcher, PatcherEvent item) {
        this.patcher = patcher;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger.debug("sspatcher", "close");

        this.item.onCloseClicked();

        if (this.patcher.statusListener != null)
            this.patcher.statusListener.onStatusChanged(false);
    }
}
