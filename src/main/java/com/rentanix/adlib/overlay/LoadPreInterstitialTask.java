/*
 * Asks the controller, once it exists, to preload an interstitial on the UI thread, with a
 * PreInterstitialHandler that relays the results to Unity. Any exception is logged.
 */
package com.rentanix.adlib.overlay;

import com.rentanix.adlib.http.AdLogger;

final class LoadPreInterstitialTask implements Runnable {
	private final AdOverlayManager owner;

	LoadPreInterstitialTask(final AdOverlayManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			
			if (owner.adController != null) {

				owner.adController.preload(new PreInterstitialHandler(this, owner));
			}

		} catch (Exception e) {
			AdLogger.getInstance().logError(getClass(), e);
		}
	}
}
