/*
 * Receives preload query results for an interstitial core. On code 1 it stores the JSON in the
 * core's cache; on -1 or 1 it notifies the core's caller handler if one is set. Other codes are
 * ignored.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class InterstitialPreloadHandler extends Handler
{
    final InterstitialAdCore owner;

    InterstitialPreloadHandler(InterstitialAdCore core)
    {
        this.owner = core;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what) {
            case -1:
                if(owner.timeoutHandler != null) {
                    owner.timeoutHandler.sendEmptyMessage(-1);
                }
                break;
            case 1:
                owner.configJson = (JSONObject) message.obj;
                if(owner.timeoutHandler != null) {
                    // The relayed message carries a fixed string as obj, not the JSON itself.
                    owner.timeoutHandler.sendMessage(Message.obtain(owner.timeoutHandler, 1, "ADLIBr"));
                }
                break;
            default:
        }
    }
}
