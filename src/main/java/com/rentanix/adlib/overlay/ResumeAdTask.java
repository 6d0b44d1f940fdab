/*
 * On the UI thread, hands the stored activity to the controller's onResume when the controller
 * exists, and logs any exception.
 */
package com.rentanix.adlib.overlay;

import com.rentanix.adlib.http.AdLogger;

final class ResumeAdTask implements Runnable {
	private final AdOverlayManager owner;

	ResumeAdTask(final AdOverlayManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			if (owner.adController != null) {
				owner.adController.onResume(owner.activity);
			}
		} catch (Exception e) {
			AdLogger.getInstance().logError(getClass(), e);
		}
	}
}
