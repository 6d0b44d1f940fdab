/*
 * Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper: ties the active session and the
 * Facebook dialogs to an activity. onCreate makes a new active session when there is none or it
 * is closed, and hands its state changes to the given callback; onActivityResult settles a
 * tracked dialog.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private final Session.StatusCallback callback;
	private FacebookDialog.PendingCall pendingCall;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null || Session.getActiveSession().isClosed()) {
			Session.setActiveSession(new Session());
		}
		Session.getActiveSession().addCallback(callback);
	}

	public void onResume() {
		onCreate(null);
	}

	public void onPause() {
	}

	public void onDestroy() {
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().removeCallback(callback);
		}
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
		this.pendingCall = pendingCall;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
		if (pendingCall == null || pendingCall.requestCode != requestCode) {
			return;
		}
		FacebookDialog.PendingCall call = pendingCall;
		pendingCall = null;
		Bundle results = data != null ? data.getExtras() : null;
		if (resultCode == Activity.RESULT_OK) {
			dialogCallback.onComplete(call, results);
		} else {
			dialogCallback.onError(call, new FacebookOperationCanceledException("Dialog cancelled"), results);
		}
	}
}
