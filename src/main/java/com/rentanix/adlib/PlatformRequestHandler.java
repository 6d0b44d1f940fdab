/*
 * Turns each message's what code back into a platform string and runs AdlibAdController.requestAd
 * with it on this handler's thread.
 */
package com.rentanix.adlib;

import android.os.Handler;
import android.os.Message;

final class PlatformRequestHandler extends Handler {

	final AdlibAdController adController;

	PlatformRequestHandler(AdlibAdController ac) {
		super();
		this.adController = ac;
	}

	@Override
	public final void handleMessage(Message message) {

		AdlibAdController.requestAd(this.adController, Integer.toString(message.what));
	}
}
