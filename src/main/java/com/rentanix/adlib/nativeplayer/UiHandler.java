/*
 * Receives messages from the impression request started in DravibexAdView.onAttachedToWindow.
 * Message 2 sets impressionReady, which allows later reports; other messages are ignored.
 */
package com.rentanix.adlib.nativeplayer;

import android.os.Handler;
import android.os.Message;

final class UiHandler extends Handler{
	final DravibexAdView owner;

	UiHandler(DravibexAdView dravibexAdView) {
		owner = dravibexAdView;
	}

	@Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 2:
            	owner.impressionReady = true;
                break;
        }
    }
}
