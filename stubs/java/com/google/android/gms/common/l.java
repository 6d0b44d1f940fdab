/*
 * Stand-in for a Google Play services class (not part of this project): certificate data,
 * compared by its bytes. The tree's certificate holders (cm, fm and its subclasses) extend it.
 */
package com.google.android.gms.common;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

abstract class l {
	private final int hash;

	l(byte[] prefix) {
		hash = Arrays.hashCode(prefix);
	}

	/** The certificate's bytes. */
	abstract byte[] a();

	/** The bytes of a certificate written as a string of ISO-8859-1 characters. */
	static byte[] a(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	@Override
	public int hashCode() {
		return hash;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof l && Arrays.equals(a(), ((l) other).a());
	}
}
