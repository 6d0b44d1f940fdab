/*
 * Logs the same "cancel" event as UpdateCancelClickListener when the dialog is cancelled without a
 * button, so both ways of backing out are counted alike.
 */
package kr.co.sysavan.sspatcher;

import android.content.DialogInterface;

final class UpdateCancelListener implements DialogInterface.OnCancelListener {
    final PatcherManager patcher;

    UpdateCancelListener(PatcherManager patcher) {
        this.patcher = patcher;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        WebLogger.getInstance().logEventWithValue("patcher_update", "button", "cancel");
    }
}
