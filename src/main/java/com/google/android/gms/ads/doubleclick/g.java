/*
 * Wraps an internal client b_2 that is built with the context and this object, and sends every
 * call to it. a(d) passes along the request's ay from d.a(), not the d itself.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

public final class g {
    private final com.google.android.gms.ads.internal.client.b_2 a;

    private g(Context context) {
        this.a = new com.google.android.gms.ads.internal.client.b_2(context, this);
    }

    private com.google.android.gms.ads.a_2 a() {
        return this.a.a();
    }

    private void a(com.google.android.gms.ads.a_2 adListener) {
        this.a.a(adListener);
    }

    private void a(a_2 appEventListener) {
        this.a.a(appEventListener);
    }

    private void a(c customEventListener) {
        this.a.a(customEventListener);
    }

    private void a(d request) {
        this.a.a(request.a());
    }

    private void a(String adUnitId) {
        this.a.a(adUnitId);
    }

    private String b() {
        return this.a.b();
    }

    private a_2 c() {
        return this.a.c();
    }

    /**
     * Getter letters differ from the client's own: d() reads e(), e() reads f(), and f() reads
     * h().
     */
    private c d() {
        return this.a.e();
    }

    private boolean e() {
        return this.a.f();
    }

    private String f() {
        return this.a.h();
    }

    private void g() {
        this.a.i();
    }
}
