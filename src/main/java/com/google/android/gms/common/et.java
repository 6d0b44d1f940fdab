/*
 * Forwards its byte array to fm and returns whatever l.a gives from b().
 */
package com.google.android.gms.common;

final class et extends fm {
   et(byte[] bytes) {
      super(bytes);
   }

   @Override
   protected final byte[] b() {
      return l.a("");
   }
}
