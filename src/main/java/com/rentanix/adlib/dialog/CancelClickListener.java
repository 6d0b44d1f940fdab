/*
 * Cancel button handler: it only dismisses, leaving the activity running even without a listener.
 */
package com.rentanix.adlib.dialog;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final AdConfirmDialog dialog;

	CancelClickListener(AdConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
