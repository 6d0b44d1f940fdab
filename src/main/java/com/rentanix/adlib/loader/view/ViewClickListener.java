/*
 * Click handler that opens the view's click URL through AdConfigManager, with the view's context
 * and ad type.
 */
package com.rentanix.adlib.loader.view;

import android.view.View;

import com.rentanix.adlib.config.AdConfigManager;

/**
 * Opens the ad's landing page.
 */
public final class ViewClickListener implements View.OnClickListener {
	final InterstitialAdView view;

	public ViewClickListener(InterstitialAdView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// The URL is read at click time, not at construction.
		AdConfigManager.getInstance().openLandingUrl(this.view.context, this.view.clickUrl, this.view.adType, 1, 2, 1);
	}
}
