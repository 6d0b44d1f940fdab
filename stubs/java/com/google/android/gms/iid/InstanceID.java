package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' InstanceID (the messaging service's device token), which no
 * registry serves. The app instance gets an id once (kept in its preferences); the token for a
 * sender and scope is made from that id, so it stays the same until the app's data is cleared.
 */
public class InstanceID {
	private final SharedPreferences prefs;

	private InstanceID(Context context) {
		prefs = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
	}

	public static InstanceID getInstance(Context context) {
		return new InstanceID(context);
	}

	public String getId() {
		String id = prefs.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		return id;
	}

	/**
	 * Fails as the service does for a missing sender.
	 */
	public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
		if (TextUtils.isEmpty(authorizedEntity)) {
			throw new IOException("INVALID_SENDER");
		}
		return getId() + ":" + authorizedEntity + ":" + scope;
	}
}
