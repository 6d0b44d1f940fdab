/*
 * Subclass that passes its byte array to the parent constructor and overrides b() to return the
 * result of l.a.
 */
package com.google.android.gms.common;

final class gp extends fm {

    gp(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
