/*
 * Exits the app through the manager whenever the dialog it is attached to is dismissed, by button,
 * cancel or code. That dialog therefore cannot be closed without leaving the app.
 */
package kr.co.sysavan.sspatcher;

import android.app.Activity;
import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final PatcherManager patcher;
    final Activity activity;

    DismissListener(PatcherManager patcher, Activity activity) {
        this.patcher = patcher;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.patcher.exitApp();
    }
}
