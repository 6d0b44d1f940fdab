/*
 * Passes its bytes to fm's constructor and overrides b with l.a's result.
 */
package com.google.android.gms.common;

final class al extends fm {
    al(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
