/*
 * Stores extras by key in a map; a(key) returns null when the key is absent, and putting a
 * repeated key overwrites its earlier value.
 */
package com.google.android.gms.ads.a.b;

import com.google.ads.mediation.NetworkExtras;

import java.util.HashMap;

@Deprecated
public final class h implements NetworkExtras {
    private final HashMap<String, Object> a = new HashMap<>();

    private void a(String key, Object value) {
        this.a.put(key, value);
    }

    public final Object a(String key) {
        return this.a.get(key);
    }
}
