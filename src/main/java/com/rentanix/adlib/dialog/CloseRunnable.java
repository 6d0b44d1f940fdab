/*
 * Runs on the bridge's handler thread when the page calls onClose, and forwards message 10 to the
 * host handler.
 */
package com.rentanix.adlib.dialog;

final class CloseRunnable implements Runnable {
	final JsBridge bridge;

	CloseRunnable(JsBridge bridge) {
		this.bridge = bridge;
	}

	public final void run() {
		bridge.container.handler.sendEmptyMessage(10);
	}
}
