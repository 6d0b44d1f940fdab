/*
 * Subclass of fm that hands its constructor bytes to fm and overrides b() to return l.a's result.
 */
package com.google.android.gms.common;

final class ge extends fm {
    ge(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
