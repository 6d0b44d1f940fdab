/*
 * Forwards its constructor bytes to the superclass; b() keeps no field and returns l.a's result.
 */
package com.google.android.gms.common;

final class hp extends fm {
    hp(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
