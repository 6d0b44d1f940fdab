/*
 * Hands its constructor bytes to the superclass; b returns the array from l.a.
 */
package com.google.android.gms.common;

final class gw extends fm {

    gw(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
