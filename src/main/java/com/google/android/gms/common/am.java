/*
 * Subclass of fm that hands its byte array to the superclass and supplies b() from l.a.
 */
package com.google.android.gms.common;

final class am extends fm {
  am(byte[] bytes) {
    super(bytes);
  }
  
  @Override
  protected final byte[] b() {
    return l.a("");
  }
}
