/*
 * Stand-in for a Google Play services class (not part of this project): certificate data
 * holding its bytes.
 */
package com.google.android.gms.common;

final class ks extends l {
	private final byte[] bytes;

	ks(byte[] bytes) {
		super(bytes);
		this.bytes = bytes;
	}

	@Override
	byte[] a() {
		return bytes;
	}
}
