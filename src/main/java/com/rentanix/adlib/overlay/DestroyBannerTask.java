/*
 * Removes the banner layout from its parent view, calls the controller's destroy, and clears the
 * container so a later placement task can build a new banner. It does nothing unless both the
 * controller and the container exist, and any exception is dropped.
 */
package com.rentanix.adlib.overlay;

import android.view.ViewGroup;
import android.view.ViewParent;

final class DestroyBannerTask implements Runnable {
	private final AdOverlayManager owner;

	DestroyBannerTask(final AdOverlayManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			if (owner.adController != null && owner.adContainer != null) {
				final ViewParent parent = owner.bannerLayout.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(owner.bannerLayout);
				}
				owner.adController.destroy();
				owner.adContainer = null;
			}
		} catch (final Exception e) {

		}
	}
}
