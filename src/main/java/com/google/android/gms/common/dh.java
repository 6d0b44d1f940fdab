/*
 * Extends fm, forwarding constructor bytes to it; b() returns the array that l.a produces.
 */
package com.google.android.gms.common;

final class dh extends fm {

  dh(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] b() {
    return l.a("");
  }
}
