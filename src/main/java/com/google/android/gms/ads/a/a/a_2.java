package com.google.android.gms.ads.a.a;

import android.os.Bundle;

import com.google.ads.mediation.NetworkExtras;

@Deprecated
public final class a_2 implements NetworkExtras {
    private final Bundle a;

    /**
     * A null bundle stays null, so a() can return null.
     */
    private a_2(Bundle extras) {
        // Keeps a defensive copy of the given bundle
        this.a = (extras == null ? null : new Bundle(extras));
    }

    /**
     * Returns the stored copy itself, so edits by the caller show up here.
     */
    public final Bundle a() {
        return this.a;
    }
}
