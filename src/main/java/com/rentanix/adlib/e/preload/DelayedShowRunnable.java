/*
 * Replays the ad unless it has been expanded or its view was already released; it is posted when
 * no repeat limit is set.
 */
package com.rentanix.adlib.e.preload;

final class DelayedShowRunnable implements Runnable {
final DravibexAdController controller;
DelayedShowRunnable(DravibexAdController controller){
	this.controller = controller;
}

@Override
public final void run() {
	if(!controller.expanded && controller.dravibex != null){
		controller.dravibex.replay();
	}
}
}
