/*
 * Relays banner callbacks from a custom event to the listener given at construction. Each g method
 * passes a message naming the callback to util.client.b_2.a, then calls one listener method, whose
 * letter can differ from its own: a() calls e(), while a(int) calls a(int).
 */
package com.google.android.gms.ads.a.b;

import android.view.View;

final class c implements g {
    private final b_2 a;
    private final com.google.android.gms.ads.a.d b;

    public c(b_2 adapter, com.google.android.gms.ads.a.d listener) {
        this.a = adapter;
        this.b = listener;
    }

    @Override
    public final void a() {
        com.google.android.gms.ads.internal.util.client.b_2.a("Custom event adapter called onAdClicked.");
        this.b.e();
    }

    @Override
    public final void a(int errorCode) {
        com.google.android.gms.ads.internal.util.client.b_2.a("Custom event adapter called onAdFailedToLoad.");
        this.b.a(errorCode);
    }

    @Override
    public final void a(View view) {
        com.google.android.gms.ads.internal.util.client.b_2.a("Custom event adapter called onAdLoaded.");
        // The view goes into the adapter's d field before the listener's a() runs, so a read of d
        // during that call already sees this view.
        this.a.d = view;
        this.b.a();
    }

    @Override
    public final void b() {
        com.google.android.gms.ads.internal.util.client.b_2.a("Custom event adapter called onAdOpened.");
        this.b.b();
    }

    @Override
    public final void c() {
        com.google.android.gms.ads.internal.util.client.b_2.a("Custom event adapter called onAdClosed.");
        this.b.c();
    }

    @Override
    public final void d() {
        com.google.android.gms.ads.internal.util.client.b_2.a("Custom event adapter called onAdLeftApplication.");
        this.b.d();
    }
}
