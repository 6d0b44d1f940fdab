/*
 * Passes its bytes up to the superclass; b() calls l.a anew on every invocation.
 */
package com.google.android.gms.common;

final class ho extends fm {
    ho(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
