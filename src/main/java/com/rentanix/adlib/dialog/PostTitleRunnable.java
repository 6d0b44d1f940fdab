package com.rentanix.adlib.dialog;

import android.os.Message;

/**
 * The page's postTitle(message): opens the link (message) outside the app.
 */
final class PostTitleRunnable implements Runnable {
	final JsBridge bridge;
	private final String message;

	PostTitleRunnable(JsBridge bridge, String message) {
		this.bridge = bridge;
		this.message = message;
	}

	public final void run() {
		bridge.container.handler.sendMessage(Message.obtain(bridge.container.handler, 20, message));
	}
}
