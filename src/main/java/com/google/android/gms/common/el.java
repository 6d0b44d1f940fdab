/*
 * Passes its byte array up to fm and overrides b() with l.a's result.
 */
package com.google.android.gms.common;

final class el extends fm {
   el(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected final byte[] b() {
      return l.a("");
   }
}
