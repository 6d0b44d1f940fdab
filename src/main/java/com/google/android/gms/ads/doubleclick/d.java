/*
 * Holds a request built by f. The constructor turns the builder's az into an ay, and each other
 * method forwards to that ay, or statically to ay.o(), without further work. Only a(), which
 * returns the ay, is public; g.a(d) passes it on. Builders reach the private constructor through
 * the package-private one, whose byte argument only selects that overload.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.a.m;
import com.google.android.gms.ads.internal.client.ay;

import java.util.Date;
import java.util.Set;

public final class d {
    /**
     * Two separate code sets share values: a to d run from 0 to 3 and e to g from 0 to 2, so for
     * example a and e are both 0.
     */
    public static final int a = 0;
    public static final int b = 1;
    public static final int c = 2;
    public static final int d = 3;
    public static final int e = 0;
    public static final int f_3 = 1;
    public static final int g = 2;
    public static final String h = ay.a;
    private final ay i;

    private d(f builder) {
        this.i = new ay(builder.a);
    }

    // Entry point used by the builder in this package
    d(f builder, byte marker) {
        this(builder);
    }

    @Deprecated
    private <T extends m> T a(Class<T> adapterClass) {
        return this.i.a(adapterClass);
    }

    private boolean a(Context context) {
        return this.i.a(context);
    }

    private <T extends com.google.android.gms.ads.a.b_2> Bundle b(Class<T> adapterClass) {
        return this.i.b(adapterClass);
    }

    private Date b() {
        return this.i.a();
    }

    private <T extends com.google.android.gms.ads.a.b.a_2> Bundle c(Class<T> adapterClass) {
        return this.i.c(adapterClass);
    }

    private String c() {
        return this.i.b();
    }

    private int d() {
        return this.i.c();
    }

    private Set<String> e() {
        return this.i.d();
    }

    private Location f() {
        return this.i.e();
    }

    private boolean g() {
        return this.i.f();
    }

    private String h() {
        return this.i.g();
    }

    private Bundle i() {
        return this.i.m();
    }

    private static void j() {
        ay.o();
    }

    /**
     * Returns the held ay itself, which is what g.a(d) hands to its client.
     */
    public final ay a() {
        return this.i;
    }
}
