/*
 * Ties a subclass of the shared ad view core to the controller that created it; release does
 * nothing.
 */
package com.rentanix.adlib;

import android.content.Context;

final class AdCoreView extends SubAdlibAdViewCore {
    final AdlibAdController owner;

    AdCoreView(AdlibAdController controller, Context context) {
        super(context);
        owner = controller;
    }

    @Override
    public final void onRelease() {
    }
}
