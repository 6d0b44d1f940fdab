/*
 * Stand-in for a Google Play services class (not part of this project): certificate data whose
 * bytes are made on first use by the subclass.
 */
package com.google.android.gms.common;

abstract class fm extends l {
	private byte[] bytes;

	fm(byte[] prefix) {
		super(prefix);
	}

	@Override
	final synchronized byte[] a() {
		if (bytes == null) {
			bytes = b();
		}
		return bytes;
	}

	protected abstract byte[] b();
}
