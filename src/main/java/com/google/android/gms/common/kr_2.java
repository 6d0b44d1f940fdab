/*
 * Holds a static array of l with one element, a ks built from l.a's bytes.
 */
package com.google.android.gms.common;

final class kr_2 {

  /**
   * Being static final, the array is built once, when kr_2 is first initialized.
   */
  static final l[] a =
      new l[] {
        new ks(l.a(""))
      };
}
