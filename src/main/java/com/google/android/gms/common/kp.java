/*
 * Passes its byte array to fm and overrides b() with bytes from l.a.
 */
package com.google.android.gms.common;

final class kp extends fm {

  kp(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] b() {
    return l.a("");
  }
}
