/*
 * Clamps a height reported by the page to the construction height, then asks AdContainerHandler to
 * resize: with currentHeightDp 250, a report of 300 becomes 250 and 180 stays 180.
 */
package com.rentanix.adlib.dialog;

final class SetHeightRunnable implements Runnable {
	private final int height;
	final JsBridge bridge;

	SetHeightRunnable(JsBridge bridge, int height) {
		this.bridge = bridge;
		this.height = height;
	}

	public final void run() {
		if (height > bridge.container.currentHeightDp)
			bridge.container.heightDp = bridge.container.currentHeightDp;
		else
			bridge.container.heightDp = height;
		
		bridge.container.messageHandler.sendEmptyMessage(1);
	}
}
