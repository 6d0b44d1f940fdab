/*
 * Resets its AdBannerDialog on every configuration change, such as rotation, while an ad is set,
 * so the ad is removed and hidden.
 */
package com.rentanix.adlib.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * for orientation
 *
 */
public final class BannerConfigView extends View {
	AdBannerDialog dialog;

	public BannerConfigView(Context context) {
		super(context);
	}

	@Override
	protected final void onConfigurationChanged(final Configuration newConfig) {
		if (dialog.adView != null) {
			dialog.reset();
		}
		super.onConfigurationChanged(newConfig);
	}
}
