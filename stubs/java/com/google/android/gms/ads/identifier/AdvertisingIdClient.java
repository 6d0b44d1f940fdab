package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising id client (not on Maven Central). The id is a
 * UUID made from the device's ANDROID_ID, so it stays the same on one device; ad tracking is
 * never limited.
 */
public final class AdvertisingIdClient {

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, com.google.android.gms.common.c, com.google.android.gms.common.d {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			throw new IOException("no device id");
		}
		return new Info(UUID.nameUUIDFromBytes(androidId.getBytes()).toString(), false);
	}

	public static final class Info {
		private final String id;
		private final boolean limited;

		public Info(String id, boolean limited) {
			this.id = id;
			this.limited = limited;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limited;
		}
	}
}
