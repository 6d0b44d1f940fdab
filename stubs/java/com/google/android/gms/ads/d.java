/*
 * Stand-in for the Google Mobile Ads SDK's ad request (ad service; not part of this project).
 */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.Set;

public final class d {
	/** Test device id that stands for an emulator. */
	public static final String i = "TEST_EMULATOR";

	final Set<String> testDevices;

	d(Set<String> testDevices) {
		this.testDevices = Collections.unmodifiableSet(testDevices);
	}
}
