/*
 * Relays a custom event's callbacks for a loaded ad object to the listener given at construction.
 * Each m method passes a message naming the callback to util.client.b_2.a and then calls one
 * listener method under a different letter, for example b() calls k() and a() calls n().
 */
package com.google.android.gms.ads.a.b;

final class e implements m {
    private final b_2 a;
    private final com.google.android.gms.ads.a.h b;

    public e(b_2 adapter, com.google.android.gms.ads.a.h listener) {
        this.a = adapter;
        this.b = listener;
    }

    @Override
    public final void a(com.google.android.gms.ads.a.i ad) {
        com.google.android.gms.ads.internal.util.client.b_2.a("Custom event adapter called onAdLoaded.");
        // The ad object goes to the listener unchanged; unlike the view relay c, nothing is
        // written to the adapter here.
        this.b.a(ad);
    }

    @Override
    public final void a(int errorCode) {
        com.google.android.gms.ads.internal.util.client.b_2.a("Custom event adapter called onAdFailedToLoad.");
        this.b.c(errorCode);
    }

    @Override
    public final void b() {
        com.google.android.gms.ads.internal.util.client.b_2.a("Custom event adapter called onAdOpened.");
        this.b.k();
    }

    @Override
    public final void c() {
        com.google.android.gms.ads.internal.util.client.b_2.a("Custom event adapter called onAdClosed.");
        this.b.l();
    }

    @Override
    public final void d() {
        com.google.android.gms.ads.internal.util.client.b_2.a("Custom event adapter called onAdLeftApplication.");
        this.b.m();
    }

    @Override
    public final void a() {
        com.google.android.gms.ads.internal.util.client.b_2.a("Custom event adapter called onAdClicked.");
        this.b.n();
    }
}
