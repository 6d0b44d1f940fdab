/*
 * Dismisses the dialog and, when no listener is set, finishes the activity, so the dialog's
 * context must then be an Activity.
 */
package com.rentanix.adlib.dialog;

import android.app.Activity;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final AdConfirmDialog dialog;

	ConfirmClickListener(AdConfirmDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (dialog.listener == null)
			((Activity)dialog.context).finish();
	}
}
