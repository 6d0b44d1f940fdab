/*
 * Retries the config request after a failure. A RESULT_FAILURE message makes it call requestConfig
 * again with the context, ad unit and listener it was built with, passing no callback handler and
 * true as the last argument. Every other message is ignored.
 */
package com.rentanix.adlib.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibAdController;

/**
 * Handler that requests the config again when a request fails
 */
final class AdFailureHandler extends Handler {

    final AdConfigManager owner;
    private final Context context;
    private final String adUnitId;
    private final AdlibAdController adListener;

    AdFailureHandler(AdConfigManager ownerRef, Context ctx, String adUnitId, AdlibAdController listener) {
        this.owner = ownerRef;
        this.context = ctx;
        this.adUnitId = adUnitId;
        this.adListener = listener;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case AdlibConstants.RESULT_FAILURE:
                // The call goes through AdConfigManager.getInstance, not the owner field.
                AdConfigManager.getInstance().requestConfig(context, adUnitId, adListener, null, true);
                break;

            default:
                break;
        }
    }
}
