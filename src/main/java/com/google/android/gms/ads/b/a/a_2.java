/*
 * Extends a.b_2 with three void callbacks and the boolean query d().
 */
package com.google.android.gms.ads.b.a;

public abstract interface a_2 extends com.google.android.gms.ads.a.b_2 {
    public abstract void a();

    public abstract void b();

    public abstract boolean d();

    public abstract void c();
}
