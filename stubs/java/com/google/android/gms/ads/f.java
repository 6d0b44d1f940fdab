/*
 * Stand-in for the Google Mobile Ads SDK's ad request builder (ad service; not part of this
 * project).
 */
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

public final class f {
	private final Set<String> testDevices = new LinkedHashSet<String>();

	/** Adds a test device. */
	public f b(String deviceId) {
		testDevices.add(deviceId);
		return this;
	}

	/** Builds the request. */
	public d a() {
		return new d(testDevices);
	}
}
