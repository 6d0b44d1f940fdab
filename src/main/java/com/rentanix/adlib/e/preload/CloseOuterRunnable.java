/*
 * Posted with a delay on the main looper; it hands the close-and-reload work to the activity's UI
 * thread.
 */
package com.rentanix.adlib.e.preload;

final class CloseOuterRunnable implements Runnable {
	final DravibexAdController controller;

	CloseOuterRunnable(DravibexAdController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.activity.runOnUiThread(new CloseInnerRunnable(this));
	}
}
