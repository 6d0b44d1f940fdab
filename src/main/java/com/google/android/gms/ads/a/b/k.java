/*
 * Declares the five callbacks shared by g, j and m, with failures reported as an int error code.
 */
package com.google.android.gms.ads.a.b;

public abstract interface k {
    public abstract void a(int errorCode);

    public abstract void b();

    public abstract void c();

    public abstract void d();

    public abstract void a();
}
