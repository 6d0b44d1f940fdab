/*
 * Relays messages for a handler-driven banner. On what -1 it asks the config manager to load
 * settings again for the banner's key, this time targeting the banner's own listener handler. Any
 * other message is copied to that listener handler.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.config.AdConfigManager;

final class AdForwardHandler extends Handler {
    final HandlerBannerAd owner;
    private final Context context;

    AdForwardHandler(HandlerBannerAd bannerAd, Context ctx) {
        this.owner = bannerAd;
        this.context = ctx;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {

            case -1:
                AdConfigManager.getInstance().loadConfigWithHandler(
                        this.context,
                        this.owner.adlibKey,
                        this.owner,
                        this.owner.handler
                );
                break;

            default:
                // The banner clears its handler on destroy, so messages that arrive later are
                // dropped.
                if(this.owner.handler != null) {
                    // A copy is sent because Android recycles the incoming message once
                    // handleMessage returns.
                    this.owner.handler.sendMessage(Message.obtain(message));
                }
        }
    }
}
