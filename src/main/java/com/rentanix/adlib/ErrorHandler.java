/*
 * Relays ad network results to the owner's callbackHandler and moves on to the next ad source
 * after an error. Code -1 forwards the error; once lastLoadedIndex has reached the number of
 * platform names, it also sends 8526 and drops the handler. Code 1 forwards success, and 8527
 * forwards the message and then drops the handler.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.http.AdLogger;

final class ErrorHandler extends Handler {

    final InterstitialAdController owner;
    private final boolean immediate;
    private final boolean isFirst;

    ErrorHandler(InterstitialAdController callback, boolean immediate, boolean isFirst) {
        this.owner = callback;
        this.immediate = immediate;
        this.isFirst = isFirst;
    }

    @Override
    public final void handleMessage(Message msg) {
        Message callbackMsg;
        // The object is cast before the switch, so every message must carry a String or null.
        String errMsg = (String) msg.obj;

        switch (msg.what) {

            case -1:
                AdLogger.getInstance().info(this.getClass(), "DID_ERROR : " + errMsg);

                if (this.owner.callbackHandler != null) {
                    callbackMsg = Message.obtain(this.owner.callbackHandler, -1, errMsg);
                    this.owner.callbackHandler.sendMessage(callbackMsg);

                    if (this.owner.lastLoadedIndex >= this.owner.platformNames.size()) {
                        this.owner.callbackHandler.sendEmptyMessage(8526);
                        // Clearing the handler stops later results from reaching the caller.
                        this.owner.callbackHandler = null;
                    }
                }
                // Runs even when no handler is set, so the move to the next source goes on
                // regardless.
                this.owner.tryNextAdSource(this.immediate, this.isFirst);
                break;

            case 1:
                if (this.owner.callbackHandler != null) {
                    callbackMsg = Message.obtain(this.owner.callbackHandler, 1, errMsg);
                    this.owner.callbackHandler.sendMessage(callbackMsg);
                }
                break;

            case 8527:
                if (this.owner.callbackHandler != null) {
                    callbackMsg = Message.obtain(this.owner.callbackHandler, 8527, errMsg);
                    this.owner.callbackHandler.sendMessage(callbackMsg);
                    this.owner.callbackHandler = null;
                }
                break;
        }
    }
}
