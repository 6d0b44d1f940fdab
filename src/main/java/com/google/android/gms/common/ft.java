/*
 * Subclass of fm that passes its byte array to fm's constructor and overrides b() with bytes from
 * l.a.
 */
package com.google.android.gms.common;

final class ft extends fm {
    
    @Override
	protected final byte[] b() {
		return l.a("");
	}

	ft(byte[] bArray) {
		super(bArray);
	}
}
