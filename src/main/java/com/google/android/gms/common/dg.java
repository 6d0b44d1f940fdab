/*
 * Passes its constructor bytes straight to fm and overrides b() to return l.a's result.
 */
package com.google.android.gms.common;

final class dg extends fm {

  dg(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] b() {
    return l.a("");
  }
}
