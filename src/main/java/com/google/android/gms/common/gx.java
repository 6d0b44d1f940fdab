/*
 * Subclass that forwards its bytes to the superclass and overrides b() to return l.a of an empty
 * string.
 */
package com.google.android.gms.common;

final class gx extends fm {
    gx(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
