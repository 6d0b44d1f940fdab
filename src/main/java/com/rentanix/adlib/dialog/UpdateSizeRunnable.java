/*
 * Asks AdContainerHandler, with message 0, to push the container's width and height into the page.
 */
package com.rentanix.adlib.dialog;

final class UpdateSizeRunnable implements Runnable {
	final JsBridge bridge;

	UpdateSizeRunnable(JsBridge bridge) {
		this.bridge = bridge;
	}

	public final void run() {
		bridge.container.messageHandler.sendEmptyMessage(0);
	}
}
