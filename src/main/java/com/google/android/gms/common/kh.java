/*
 * Forwards bytes to fm; b() returns l.a of a fixed string.
 */
package com.google.android.gms.common;

final class kh
extends fm {
    kh(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
