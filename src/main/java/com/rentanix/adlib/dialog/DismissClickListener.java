/*
 * Ad click handler for the confirm dialog; dismissing also runs reset(), which detaches and hides
 * the ad.
 */
package com.rentanix.adlib.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final AdConfirmDialog dialog;

	DismissClickListener(AdConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
