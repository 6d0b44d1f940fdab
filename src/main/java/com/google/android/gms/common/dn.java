/*
 * Passes the given bytes to fm's constructor and overrides b to return whatever l.a produces for a
 * constant argument.
 */
package com.google.android.gms.common;

final class dn extends fm {
	dn(byte[] bytes) {
      super(bytes);
    }

    @Override
    protected final byte[] b() {
      return l.a("");
    }
  }
