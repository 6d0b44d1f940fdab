/*
 * Reads the advertising ID off the main thread and records a device ID on the owning
 * AdConfigManager. doInBackground fetches the ID and stores it in owner.udid. When the ID is null
 * or empty, Md5Hasher's hash is stored there instead. Only a non-empty ID is saved under the gaid
 * preference. loadGaid performs the same steps and returns the same value.
 */
package com.rentanix.adlib.config;

import android.content.Context;
import android.os.AsyncTask;

import com.rentanix.adlib.AdvertisingIdProvider;
import com.rentanix.adlib.Md5Hasher;
import com.rentanix.adlib.http.AdLogger;

/**
 * Async task to load Google Advertising ID
 */
public final class GaidLoadTask extends AsyncTask {

    final AdConfigManager owner;
    private final Context context;

    public GaidLoadTask(AdConfigManager ownerRef, Context ctx) {
        this.owner = ownerRef;
        this.context = ctx;
    }

    private String loadGaid() {
        String gaid = AdvertisingIdProvider.getInstance().fetchGaid(context);
        AdLogger.getInstance().info(getClass(), gaid);
        if (gaid == null || gaid.equals("")) {
            owner.udid = Md5Hasher.getInstance().hash;
        } else {
            owner.udid = gaid;
        }

        if (gaid != null && !gaid.equals("")) {
            owner.putPrefString(context, "gaid", gaid);
        }

        return gaid;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String gaid = AdvertisingIdProvider.getInstance().fetchGaid(context);
        AdLogger.getInstance().info(getClass(), gaid);
        if (gaid == null || gaid.equals("")) {
            owner.udid = Md5Hasher.getInstance().hash;
        } else {
            owner.udid = gaid;
        }

        // The fallback hash is never written to gaid, so that preference holds only an ID the
        // provider returned.
        if (gaid != null && !gaid.equals("")) {
            owner.putPrefString(context, "gaid", gaid);
        }

        return gaid;
    }
}
