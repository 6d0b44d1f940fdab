/*
 * Passes its byte array up to fm; b() returns the bytes that l.a yields.
 */
package com.google.android.gms.common;

final class it 
extends fm {
    it(byte[] bArray) {
        super(bArray);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
