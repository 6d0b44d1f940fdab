/*
 * Click listener whose onClick is empty, so clicks on its view trigger no action.
 */
package com.rentanix.adlib;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {

    final AdlibDialogActivity activity;

    NoOpClickListener(AdlibDialogActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
    }
}
