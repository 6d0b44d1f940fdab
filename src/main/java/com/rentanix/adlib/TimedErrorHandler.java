/*
 * Works like ErrorHandler, but also keeps a showAni value that it passes to the three-argument
 * tryNextAdSource after an error. Code -1 forwards the error and, once lastLoadedIndex reaches
 * platformNames.size(), adds 8526 and drops the handler. Code 1 forwards success, and 8527
 * forwards the message and drops the handler. Other codes are ignored.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.http.AdLogger;

final class TimedErrorHandler extends Handler {

    final InterstitialAdController owner;
    private final boolean immediate;
    private final int showAni;
    private final boolean isFirst;

    TimedErrorHandler(InterstitialAdController callback, boolean immediate, int showAni, boolean isFirst) {
        this.owner = callback;
        this.immediate = immediate;
        this.showAni = showAni;
        this.isFirst = isFirst;
    }

    @Override
    public final void handleMessage(Message msg) {
        Message callbackMsg;
        // The cast happens for every code before the switch, so each message's object must be a
        // String or null.
        String errMsg = (String) msg.obj;

        switch (msg.what) {

            case -1:
                AdLogger.getInstance().info(this.getClass(), "DID_ERROR : " + errMsg);

                if (this.owner.callbackHandler != null) {
                    callbackMsg = Message.obtain(this.owner.callbackHandler, -1, errMsg);
                    this.owner.callbackHandler.sendMessage(callbackMsg);

                    // With two platform names, an index of 2 or more sends the end code 8526 after
                    // the error.
                    if (this.owner.lastLoadedIndex >= this.owner.platformNames.size()) {
                        this.owner.callbackHandler.sendEmptyMessage(8526);
                        this.owner.callbackHandler = null;
                    }
                }
                // Runs even when no handler is set, so the move to the next source continues.
                this.owner.tryNextAdSource(this.immediate, this.showAni, this.isFirst);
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
