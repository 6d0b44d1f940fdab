/*
 * Hands its constructor bytes to the superclass, and b returns what l.a produces from a constant
 * string.
 */
package com.google.android.gms.common;

final class gr extends fm {

    gr(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
