/*
 * Extends k with a(i), through which e receives the loaded ad object.
 */
package com.google.android.gms.ads.a.b;

public abstract interface m extends k {
    public abstract void a(com.google.android.gms.ads.a.i ad);
}
