/*
 * Stand-in for the Facebook Android SDK 3.x Session (the SDK is not served by any registry).
 * There is no Facebook log-in here: opening a session fails, so a session is never opened and
 * holds no permissions. State changes are reported to the callbacks added to the session.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class NewPermissionsRequest {
		final List<String> permissions;
		int requestCode;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this(activity, Arrays.asList(permissions));
		}

		public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience audience) {
			return this;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}
	}

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	/** The last permission request, which waits for an activity result that never comes here. */
	NewPermissionsRequest pendingRequest;

	public static Session getActiveSession() {
		return activeSession;
	}

	static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Makes a new active session and tries to open it; with no log-in available it fails. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
		Session session = new Session();
		session.addCallback(callback);
		setActiveSession(session);
		session.setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookException("Facebook log-in is not available"));
		return session;
	}

	void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private void setState(SessionState newState, Exception exception) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, newState, exception);
		}
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public boolean isPermissionGranted(String permission) {
		return permissions.contains(permission);
	}

	public void requestNewReadPermissions(NewPermissionsRequest request) {
		pendingRequest = request;
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		pendingRequest = request;
	}

	public void closeAndClearTokenInformation() {
		permissions.clear();
		setState(SessionState.CLOSED, null);
	}

	/** Nothing was started for a result, so a result only ends the pending permission request. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (pendingRequest == null || pendingRequest.requestCode != requestCode) {
			return false;
		}
		pendingRequest = null;
		return true;
	}
}
