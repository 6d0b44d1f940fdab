/*
 * Subclass of fm that passes its byte array to fm and returns l.a's result from b().
 */
package com.google.android.gms.common;

final class hx extends fm {
    hx(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
