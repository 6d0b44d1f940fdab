/*
 * Touch listener that dismisses the dialog on any touch event and returns false, leaving the event
 * unconsumed.
 */
package com.rentanix.adlib;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener {
    final AdlibDialogActivity activity;

    TouchDismissListener(AdlibDialogActivity a) {
        this.activity = a;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        this.activity.dismiss();
        return false;
    }
}
