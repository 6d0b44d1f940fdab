/*
 * Forwards the string from the page's postUrl to the host handler as message 20, the same code
 * that postText and postLink use.
 */
package com.rentanix.adlib.dialog;

import android.os.Message;

final class PostContentRunnable implements Runnable {
	final JsBridge bridge;
	private final String content;

	PostContentRunnable(JsBridge bridge, String content) {
		this.bridge = bridge;
		this.content = content;
	}
	
	public final void run() {
		Message postUrl = Message.obtain(bridge.container.handler, 20, content);
		bridge.container.handler.sendMessage(postUrl);
	}
}
