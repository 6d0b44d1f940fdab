/*
 * Handles the reply of the xad date request on the given looper. Message 1 logs the connection
 * error text. Message 2 logs success and saves owner.adConfig.xadDate under xad_date for this ad
 * unit. Other codes are ignored, and no caller is notified in any case.
 */
package com.rentanix.adlib.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentanix.adlib.http.AdLogger;

/**
 * Handler for the xad date response
 */
final class XadDateHandler extends Handler {

    final AdConfigManager owner;
    private final Context context;
    private final String adUnitId;

    XadDateHandler(AdConfigManager ownerRef, Looper looper, Context ctx, String unitId) {
        super(looper);
        this.owner = ownerRef;
        this.context = ctx;
        this.adUnitId = unitId;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1 = connection error, 2 = response received
        switch (msg.what) {
            case 1:
                AdLogger.getInstance().info(getClass(), (new StringBuilder("HTTP Connection : "))
                        .append("Error - ").append(msg.obj != null ? msg.obj.toString() : "").toString());
                break;

            case 2:
                AdLogger.getInstance().info(getClass(), (new StringBuilder("HTTP Connection : "))
                        .append("Success").toString());
                // msg.obj is not read here, so the saved value is whatever xadDate holds on the
                // shared config when this message runs.
                owner.putPrefStringKeyed(context, "xad_date", adUnitId, owner.adConfig.xadDate);
                break;
        }
    }
}
