/*
 * Hands the given byte array to fm and answers b() through l.a.
 */
package com.google.android.gms.common;

final class ek extends fm {
   ek(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected final byte[] b() {
      return l.a("");
   }
}
