/*
 * Runs on the UI thread. It schedules removal of the controller's view if one still exists, stops
 * the view-count timer, and then asks the parent request to load the next ad.
 */
package com.rentanix.adlib.e.preload;

final class CloseInnerRunnable implements Runnable {
	final CloseOuterRunnable outer;
	
	CloseInnerRunnable(CloseOuterRunnable outer){
		this.outer = outer;
	}

	@Override
	public final void run() {
		final DravibexAdController controller = outer.controller;
		
		try {
			if (controller.dravibex != null) {
				controller.activity.runOnUiThread(new RemoveAdRunnableAlt(controller));
			}				
		} catch (Exception e) {
		}

		// The timer is cancelled even when removal throws, so no duration report follows the
		// close.
		controller.cancelTimer();

		outer.controller.parentController.load();
	}
}
