/*
 * A final fm subclass that passes its byte array to fm unchanged.
 */
package com.google.android.gms.common;

final class ij extends fm {
    ij(byte[] byteArr) {
        super(byteArr);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
