/*
 * Click listener for a dialog's close control: any click calls closeDialog on the owning activity.
 */
package com.rentanix.adlib;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {

    final AdlibDialogActivity activity;

    CloseButtonListener(AdlibDialogActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        this.activity.closeDialog();
    }
}
