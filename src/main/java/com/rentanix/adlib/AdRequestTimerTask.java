/*
 * Timer task that fires on the timer's background thread and posts an AdRequestRunnable to the
 * main looper, so the dynamic view is loaded on the UI thread. Nothing is posted once the owner's
 * context is null.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

final class AdRequestTimerTask extends TimerTask {

    final InterstitialAdController owner;
    private final int showAni;
    private final int isFirst;
    private final Handler callback;

    AdRequestTimerTask(InterstitialAdController callback, int showAni, int finalIsFirst, Handler finalMessenger) {
        this.owner = callback;
        this.showAni = showAni;
        this.isFirst = finalIsFirst;
        this.callback = finalMessenger;
    }

    @Override
    public final void run() {
        if (this.owner.context != null) {
            new Handler(Looper.getMainLooper()).post(new AdRequestRunnable(this, showAni, isFirst, callback));
        }
    }
}
