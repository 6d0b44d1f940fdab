package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' "services not available" exception.
 */
public class c extends Exception {
	public c(String message) {
		super(message);
	}
}
