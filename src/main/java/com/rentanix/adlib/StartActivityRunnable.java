/*
 * Starts the given intent from the owner's context when run. The context is cast to Activity, so
 * it must be one or the run throws.
 */
package com.rentanix.adlib;

import android.app.Activity;
import android.content.Intent;

final class StartActivityRunnable implements Runnable {

    final InterstitialAdController owner;
    private final Intent intent;

    StartActivityRunnable(InterstitialAdController callback, Intent intent) {
        this.owner = callback;
        this.intent = intent;
    }

    @Override
    public final void run() {
        ((Activity) this.owner.context).startActivity(intent);
    }
}
