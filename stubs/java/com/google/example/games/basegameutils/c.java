/*
 * Stand-in for Play Games' BaseGameUtils GameHelper (sign-in service; not part of this
 * project). Sign-in shows the service's sign-in screen (an activity started for a result); the
 * player's choice there, handed back through a(requestCode, resultCode), signs in or fails.
 * Once a player has signed in, later sign-ins and onStart connect without the screen until
 * sign-out.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.common.api.t;

public class c {
	public static final int RC_SIGN_IN = 9001;
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";

	/** Whether a player has granted this game sign-in on the device. */
	static boolean granted;

	private Activity activity;
	private final t client = new t();
	private e listener;
	private boolean connecting;
	private f error;

	public c(Activity activity, int clients) {
		this.activity = activity;
	}

	/** Debug logging on or off. */
	public void a(boolean enabled) {
	}

	/** Sets the sign-in listener. */
	public void a(e listener) {
		this.listener = listener;
	}

	/** onStart: connects at once when a player has signed in before. */
	public void a(Activity activity) {
		this.activity = activity;
		if (granted && !client.connected) {
			succeed();
		}
	}

	/** onStop: disconnects. */
	public void f() {
		client.connected = false;
	}

	/** Signs out. */
	public void h() {
		granted = false;
		client.connected = false;
	}

	/** Whether a player is signed in. */
	public boolean b() {
		return client.connected;
	}

	/** Starts a sign-in that the player asked for. */
	public void i() {
		if (granted) {
			succeed();
			return;
		}
		connecting = true;
		activity.startActivityForResult(new Intent(ACTION_SIGN_IN), RC_SIGN_IN);
	}

	/** Reconnects the client. */
	public void j() {
		client.connected = false;
		a(activity);
	}

	/** Whether a sign-in is under way. */
	public boolean c() {
		return connecting;
	}

	/** Whether the last sign-in failed. */
	public boolean d() {
		return error != null;
	}

	/** Why the last sign-in failed. */
	public f e() {
		return error;
	}

	/** The API client. */
	public t a() {
		return client;
	}

	/** The id of the invitation that started the game: none. */
	public String g() {
		return null;
	}

	public Dialog a(String message) {
		return new AlertDialog.Builder(activity).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog a(String title, String message) {
		return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	/** The result of the sign-in screen. */
	public void a(int requestCode, int resultCode) {
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		connecting = false;
		if (resultCode == Activity.RESULT_OK) {
			granted = true;
			succeed();
		} else {
			error = new f(resultCode);
			if (listener != null) {
				listener.onSignInFailed();
			}
		}
	}

	private void succeed() {
		error = null;
		client.connected = true;
		if (listener != null) {
			listener.onSignInSucceeded();
		}
	}
}
