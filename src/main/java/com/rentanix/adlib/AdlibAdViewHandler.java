/*
 * Handler tied to one AdlibAdView that reads the view's callback for message codes -1 and 1,
 * ignores every other code, and swallows any exception raised while handling.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Message;

final class AdlibAdViewHandler extends Handler {
	final AdlibAdView adView;
	
	AdlibAdViewHandler(AdlibAdView live) {
		adView = live;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case -1:
					if (adView.callback != null) {
					}
					break;
				case 1:
					if (adView.callback != null) {
					}
					break;
			}
		} catch (Exception e) {
		}
	}
};
