/*
 * Hands its byte array to fm's constructor and overrides b() to return l.a's result.
 */
package com.google.android.gms.common;

final class ip 
extends fm {
    ip(byte[] bArray) {
        super(bArray);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
