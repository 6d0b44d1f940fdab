package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' "services repairable" exception.
 */
public class d extends Exception {
	public d(String message) {
		super(message);
	}
}
