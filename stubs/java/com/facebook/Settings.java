/*
 * Stand-in for the Facebook Android SDK 3.x Settings. The stand-in has no platform to be
 * compatible with, so the setting changes nothing.
 */
package com.facebook;

public final class Settings {
	public static void setPlatformCompatibilityEnabled(boolean enabled) {
	}
}
