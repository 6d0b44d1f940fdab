/*
 * Shows the start interstitial when it receives MSG_START_DIALOG (10). It calls showDialog on the
 * listener with the position "@start", the one StartInterstitialTask requests, and logs whether a
 * dialog was shown. Every other code, including MSG_HIDE_START_DIALOG, is ignored.
 */
package com.rentanix.adlib.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibAdController;
import com.rentanix.adlib.InterstitialAdController;
import com.rentanix.adlib.http.AdLogger;

/**
 * Handler for showing start interstitial dialog
 */
public final class StartDialogHandler extends Handler {

    final AdConfigManager owner;
    private final AdlibAdController adListener;
    private final Context context;

    public StartDialogHandler(AdConfigManager ownerRef, AdlibAdController listener, Context ctx) {
        this.owner = ownerRef;
        this.adListener = listener;
        this.context = ctx;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // The position "@start" matches the one StartInterstitialTask
            // sets on its request.
            case AdlibConstants.MSG_START_DIALOG:
                // The listener must be an InterstitialAdController, since any other
                // AdlibAdController makes this cast throw ClassCastException.
                boolean dialogShowing = ((InterstitialAdController) adListener).showDialog(context, "@start");
                AdLogger.getInstance().info(getClass(), (new StringBuilder("showStartDialog : ")).append(dialogShowing).toString());
                break;

            default:
                break;
        }
    }
}
