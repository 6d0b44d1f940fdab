/*
 * Extends a_2 with two further callbacks, d() and e(), both without arguments.
 */
package com.google.android.gms.ads.a.b;

public abstract interface i extends a_2 {
    public abstract void d();

    public abstract void e();
}
