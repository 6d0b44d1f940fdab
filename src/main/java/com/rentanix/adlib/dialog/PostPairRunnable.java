package com.rentanix.adlib.dialog;

import android.os.Message;

/**
 * The page's postPair(message, data): opens the link (data) in the in-app browser.
 */
final class PostPairRunnable implements Runnable {
	final JsBridge bridge;
	private final String message;
	private final String data;

	PostPairRunnable(JsBridge bridge, String message, String data) {
		this.bridge = bridge;
		this.message = message;
		this.data = data;
	}

	public final void run() {
		bridge.container.handler.sendMessage(Message.obtain(bridge.container.handler, 30, data));
	}
}
