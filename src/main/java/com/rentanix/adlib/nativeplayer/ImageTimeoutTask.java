/*
 * Runs after the delay that parseAdData schedules. If ImageLoadCallback has not yet set
 * imageLoaded, it logs the delay; it changes no state.
 */
package com.rentanix.adlib.nativeplayer;

import com.rentanix.adlib.http.AdLogger;

final class ImageTimeoutTask implements Runnable {
    final NativeMediaView adView;

    ImageTimeoutTask(NativeMediaView adView) {
        this.adView = adView;
    }

    @Override
    public final void run() {
        if (!this.adView.imageLoaded) {
            AdLogger.getInstance().logDebug(getClass(), "Imageview loading time is delayed.");
        }
    }
}
