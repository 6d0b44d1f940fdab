/*
 * Stand-in for the fraud-detection SDK's native gatherer (a native library; not part of this
 * project). The library is not present, so a() reports it unavailable and the callers take their
 * Java paths; the other members are only called when a() is true.
 */
package com.dalsalio.TrustDefenderMobile;

enum NativeGatherer {
	INSTANCE;

	/** Whether the native library is loaded. */
	boolean a() {
		return false;
	}

	String b() {
		throw new IllegalStateException("native gatherer not loaded");
	}

	String b(String str) {
		throw new IllegalStateException("native gatherer not loaded");
	}

	String c(String str) {
		throw new IllegalStateException("native gatherer not loaded");
	}

	String d(String str) {
		throw new IllegalStateException("native gatherer not loaded");
	}

	String a(String str, String key) {
		throw new IllegalStateException("native gatherer not loaded");
	}
}
