/*
 * Posts an InterstitialCheckTask to the main looper each time the timer fires, so the interstitial
 * check runs on the UI thread. Nothing is posted once context is null.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

final class InterstitialTimerTask extends TimerTask {

    final InterstitialAdController owner;

    InterstitialTimerTask(InterstitialAdController superSource) {
        this.owner = superSource;
    }

    @Override
    public final void run() {
        if (this.owner.context != null) {
            new Handler(Looper.getMainLooper()).post(new InterstitialCheckTask(this));
        }
    }
}
