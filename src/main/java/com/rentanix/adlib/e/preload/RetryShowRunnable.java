/*
 * Replays the ad unless it has been expanded or released; it is posted while fewer repeats have
 * been counted than the limit.
 */
package com.rentanix.adlib.e.preload;

final class RetryShowRunnable implements Runnable {
	final DravibexAdController controller;
	RetryShowRunnable(DravibexAdController controller){
		this.controller = controller;
	}

	@Override
	public final void run() {
		if(!controller.expanded && controller.dravibex != null){
			controller.dravibex.replay();
		}
	}
}
