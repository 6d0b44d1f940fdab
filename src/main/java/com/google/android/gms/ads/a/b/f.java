/*
 * Extends a_2 with one further callback, d(), taking no arguments.
 */
package com.google.android.gms.ads.a.b;

public abstract interface f extends a_2 {
    public abstract void d();
}
