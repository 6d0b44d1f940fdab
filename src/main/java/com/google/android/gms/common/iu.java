/*
 * Forwards the constructor's byte array to fm and supplies b() through l.a.
 */
package com.google.android.gms.common;

final class iu 
extends fm {
    iu(byte[] bArray) {
        super(bArray);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
