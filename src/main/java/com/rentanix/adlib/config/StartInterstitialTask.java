/*
 * Resets the owner's start state through AdConfigManager.resetStartState, then starts a
 * full-screen interstitial request at position "@start", the position StartDialogHandler later
 * shows. The request is marked as loading, full screen and without timer before start() is called.
 * The run always ends with a log line.
 */
package com.rentanix.adlib.config;

import android.content.Context;

import com.rentanix.adlib.AdlibAdController;
import com.rentanix.adlib.e.request.InterstitialRequest;
import com.rentanix.adlib.http.AdLogger;

/**
 * Runnable that requests the start interstitial ad
 */
public final class StartInterstitialTask implements Runnable {

    final AdConfigManager owner;
    private final Context context;
    private final AdlibAdController adListener;

    public StartInterstitialTask(AdConfigManager ownerRef, Context ctx, AdlibAdController listener) {
        this.owner = ownerRef;
        this.context = ctx;
        this.adListener = listener;
    }

    @Override
    public final void run() {
        AdConfigManager.resetStartState(owner);
        InterstitialRequest interstitialRequester = new InterstitialRequest(context, adListener, false);
        // If the new request already reports loading, nothing is started, but the reset above and
        // the log line below still run.
        if (!interstitialRequester.loading) {
            interstitialRequester.loading = true;
            interstitialRequester.fullScreen = true;
            interstitialRequester.noTimer = true;
            interstitialRequester.position = "@start";
            interstitialRequester.start();
        }
        AdLogger.getInstance().info(getClass(), (new StringBuilder("showStartIntersitialAd")).toString());
    }
}
