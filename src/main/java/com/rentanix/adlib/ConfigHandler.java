/*
 * Stores the configuration reply on the owner. A code 1 message's JSON object becomes
 * responseJson, code -1 clears it to null, and any other code leaves it unchanged.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

final class ConfigHandler extends Handler {

    final InterstitialAdController owner;

    ConfigHandler(InterstitialAdController callback) {
        this.owner = callback;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case -1: // DID_ERROR
                owner.responseJson = null;
                break;

            case 1: // DID_LOAD
                owner.responseJson = (JSONObject) msg.obj;
                break;

            default:
                break;
        }
    }
}
