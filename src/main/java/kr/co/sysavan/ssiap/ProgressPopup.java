package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * The store activity's progress message. A message still showing is saved with the activity's
 * state and shown again when it is recreated.
 */
final class ProgressPopup {
	private static final String KEY_MESSAGE = "ssiap_progress_message";
	private ProgressDialog dialog;
	private String message;

	final void show(Activity activity, String msg) {
		dismiss();
		message = msg;
		dialog = ProgressDialog.show(activity, null, msg, true, false);
	}

	final void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
		message = null;
	}

	final boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	final void restore(Activity activity, Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.getString(KEY_MESSAGE) != null) {
			show(activity, savedInstanceState.getString(KEY_MESSAGE));
		}
	}

	final void save(Bundle outState) {
		if (isShowing()) {
			outState.putString(KEY_MESSAGE, message);
		}
	}
}
