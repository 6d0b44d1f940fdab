/*
 * On the UI thread, passes the stored activity to the controller's bindContext when the controller
 * exists, and logs any exception.
 */
package com.rentanix.adlib.overlay;

import com.rentanix.adlib.http.AdLogger;

final class PauseAdTask implements Runnable {
	private final AdOverlayManager owner;

	PauseAdTask(final AdOverlayManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			if (owner.adController != null) {
				owner.adController.bindContext(owner.activity);
			}
		} catch (Exception e) {
			AdLogger.getInstance().logError(getClass(), e);
		}
	}
}
