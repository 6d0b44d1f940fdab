/*
 * Forwards the page's postLink string as the obj of message 20 to the host handler, in the same
 * form as the text and url posts.
 */
package com.rentanix.adlib.dialog;

import android.os.Message;

final class PostDataRunnable implements Runnable {
	private final String data;
	final JsBridge bridge;

	PostDataRunnable(JsBridge bridge, String data) {
		this.bridge = bridge;
		this.data = data;
	}

	public final void run() {
		Message postData = Message.obtain(bridge.container.handler, 20, data);
		bridge.container.handler.sendMessage(postData);
	}
}
