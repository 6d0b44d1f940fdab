package com.rentanix.adlib.dialog;

import android.os.Message;

/**
 * The page's postTriple(message, msg, data): opens the link (data) in a browsing app.
 */
final class PostTripleRunnable implements Runnable {
	final JsBridge bridge;
	private final String message;
	private final String data;
	private final String msg;

	PostTripleRunnable(JsBridge bridge, String message, String data, String msg) {
		this.bridge = bridge;
		this.message = message;
		this.data = data;
		this.msg = msg;
	}

	public final void run() {
		bridge.container.handler.sendMessage(Message.obtain(bridge.container.handler, 40, data));
	}
}
