/*
 * Extends fm: the constructor hands its bytes to fm unchanged, and b() returns what l.a gives.
 */
package com.google.android.gms.common;

final class bh extends fm {
  
  bh(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] b() {
    return l.a("");
  }
}
