/*
 * Forwards the page's postText string as message 20 to the host handler; Message.obtain reuses a
 * pooled message and sets the handler as its target.
 */
package com.rentanix.adlib.dialog;

import android.os.Message;

final class PostMessageRunnable implements Runnable {
	private final String message;
	final JsBridge bridge;

	PostMessageRunnable(JsBridge bridge, String message) {
		this.bridge = bridge;
		this.message = message;
	}

	public final void run() {
		Message postMsg = Message.obtain(bridge.container.handler, 20, message);
		bridge.container.handler.sendMessage(postMsg);
	}
}
