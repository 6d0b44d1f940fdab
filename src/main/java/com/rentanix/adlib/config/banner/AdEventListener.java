package com.rentanix.adlib.config.banner;

import android.view.View;

/**
 * Results of one banner view of the house ad (web, video or 3D) for its BannerAdView.
 */
public interface AdEventListener {
	/** The ad was clicked and its landing page opened. */
	void onAdLoaded();
	/** The view could not show its ad. */
	void onAdFailed();
	/** The view shows its ad. */
	void onAdViewReady(View view);
	/** Seconds the shown ad stays before the rotation moves on. */
	void onAdDataLoaded(int seconds);
}
