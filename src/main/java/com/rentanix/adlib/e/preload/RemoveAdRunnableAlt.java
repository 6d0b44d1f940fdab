package com.rentanix.adlib.e.preload;

final class RemoveAdRunnableAlt implements Runnable {
final DravibexAdController controller;

RemoveAdRunnableAlt(DravibexAdController controller){
	this.controller = controller;
}

@Override
public final void run() {
	
	if (controller.container != null) {
	
		// The view is detached from the container before it is released.
		controller.container.removeView(controller.dravibex);
	}

	controller.dravibex.pause();
	controller.dravibex.close();
	controller.dravibex.release();

	// With dravibex null, status callbacks return early and the next loadAd builds a new
	// ViewDravibex.
	controller.dravibex = null;

}
}
