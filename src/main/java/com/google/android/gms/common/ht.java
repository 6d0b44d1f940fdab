/*
 * Subclass that passes its constructor bytes to the parent and overrides one method returning a
 * byte array.
 */
package com.google.android.gms.common;

final class ht extends fm {
    ht(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
