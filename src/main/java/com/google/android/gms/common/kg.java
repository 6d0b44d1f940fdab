/*
 * Passes bytes to fm and overrides b() with a fixed l.a result.
 */
package com.google.android.gms.common;

final class kg
extends fm {
    kg(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return l.a("");
    }
}
