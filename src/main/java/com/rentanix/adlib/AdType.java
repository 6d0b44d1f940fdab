package com.rentanix.adlib;

/**
 * Ad kinds: the layout of a native interstitial and the media of an ad.
 */
public final class AdType {
	public static final int DEFAULT = 0;
	public static final int TYPE_BASIC = 1;
	public static final int TYPE_PARTIAL = 2;
	public static final int TYPE_FULL = 3;
	public static final int IMAGE = 1;
	public static final int VIDEO = 2;
	public static final int NATIVE = 3;
}
