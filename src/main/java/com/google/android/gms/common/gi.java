/*
 * Subclass that passes its byte array to the parent constructor and overrides b() to return the
 * result of l.a.
 */
package com.google.android.gms.common;

final class gi extends fm {

    gi(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
