/*
 * Acts as the separator between the confirm dialog's buttons and resets that dialog on a
 * configuration change while an ad is set, dropping the ad until loadAd runs again.
 */
package com.rentanix.adlib.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * for orientation
 *
 */
public final class ButtonDividerView extends View {
	final AdConfirmDialog dialog;

	public ButtonDividerView(AdConfirmDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	protected final void onConfigurationChanged(
			final Configuration newConfig) {
		if (dialog.adView != null) {
			dialog.reset();
		}
        super.onConfigurationChanged(newConfig);
    }
}
