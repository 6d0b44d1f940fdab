/*
 * Adds one argument-free callback, e(), to the set declared in k.
 */
package com.google.android.gms.ads.a.b;

public abstract interface j extends k {
    public abstract void e();
}
