/*
 * Hands its byte array to the parent constructor; b() returns whatever l.a yields for a constant
 * argument.
 */
package com.google.android.gms.common;

final class x extends fm {
    x(byte[] bArr) {
        super(bArr);
    }

    @Override // com.google.android.gms.common.fm
    protected final byte[] b() {
        return l.a("");
    }
}
