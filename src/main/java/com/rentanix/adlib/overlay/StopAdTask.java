/*
 * On the UI thread, calls the controller's restartInterstitialTimer when the controller exists,
 * and logs any exception.
 */
package com.rentanix.adlib.overlay;

import com.rentanix.adlib.http.AdLogger;

final class StopAdTask implements Runnable {
	private final AdOverlayManager owner;

	StopAdTask(final AdOverlayManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			if (owner.adController != null) {
				owner.adController.restartInterstitialTimer();
			}
		} catch (Exception e) {
			AdLogger.getInstance().logError(getClass(), e);
		}
	}
}
