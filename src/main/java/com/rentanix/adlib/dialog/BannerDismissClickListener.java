/*
 * Ad click handler that dismisses the AdBannerDialog; its dismiss() also detaches the ad.
 */
package com.rentanix.adlib.dialog;

import android.view.View;

final class BannerDismissClickListener implements View.OnClickListener {
	final AdBannerDialog dialog;

	BannerDismissClickListener(AdBannerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
