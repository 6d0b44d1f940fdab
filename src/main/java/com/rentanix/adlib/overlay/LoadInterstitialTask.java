/*
 * Asks the controller, once it exists, to load an interstitial on the UI thread, with an
 * InterstitialHandler that relays the results to Unity. Any exception is logged.
 */
package com.rentanix.adlib.overlay;

import com.rentanix.adlib.http.AdLogger;

final class LoadInterstitialTask implements Runnable {
	private final AdOverlayManager owner;

	LoadInterstitialTask(final AdOverlayManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			if (owner.adController != null) {

				owner.adController
						.loadAd(new InterstitialHandler(this, owner));
			}

		} catch (Exception e) {
			AdLogger.getInstance().logError(getClass(), e);
		}
	}
}
