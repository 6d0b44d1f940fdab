/*
 * Keeps the latest JSON configuration on the owner. A code 1 message's object is stored in
 * configJson; any other code is ignored and leaves the previous value.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class JsonHandler extends Handler {

    final InterstitialAdController owner;

    JsonHandler(InterstitialAdController callback) {
        this.owner = callback;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {

            case 1: // DID_JSON
                owner.configJson = (JSONObject) message.obj;
                break;

            default:
                break;
        }
    }
}
