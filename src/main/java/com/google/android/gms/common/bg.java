package com.google.android.gms.common;

/**
 * Subclass of fm that hands its byte array to the superclass and supplies b() from l.a.
 */
final class bg extends fm {
  bg(byte[] bytes) {
    super(bytes);
  }
  
  @Override
  protected final byte[] b() {
    return l.a("");
  }
}
