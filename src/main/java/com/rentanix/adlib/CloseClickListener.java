/*
 * Click listener that closes the in-app browser activity when its view is tapped.
 */
package com.rentanix.adlib;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final AdlibWebBrowserActivity activity;

    CloseClickListener(AdlibWebBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
