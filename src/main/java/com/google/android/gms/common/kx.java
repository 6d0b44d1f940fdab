/*
 * Passes its byte array to fm and overrides b() with bytes from l.a.
 */
package com.google.android.gms.common;

final class kx extends fm {

  kx(byte[] data) {
    super(data);
  }

  @Override
  protected final byte[] b() {
    return l.a("");
  }
}
