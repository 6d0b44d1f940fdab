/*
 * Takes the result of the config HTTP request on the given looper and turns it into stored
 * configuration. Message 1 is a connection error and message 2 carries the reply text. A reply
 * with result "0" and a data object goes to owner.parseConfig. The data, its update time and its
 * interval are then saved for the ad unit, the listener and callback handler are told, images are
 * prefetched when a mediation key exists, and engine resources are checked. Failures send -1 to
 * the callback handler unless silent is set.
 */
package com.rentanix.adlib.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentanix.adlib.AdlibAdController;
import com.rentanix.adlib.AdlibCore;
import com.rentanix.adlib.dravibex.DravibexManager;
import com.rentanix.adlib.http.AdLogger;

import org.json.JSONObject;

/**
 * Handler for the config response
 */
final class ConfigResponseHandler extends Handler {

    final AdConfigManager owner;
    private final Context context;
    private final String adUnitId;
    private final AdlibAdController adListener;
    private final Handler callbackHandler;
    private final boolean silent;

    ConfigResponseHandler(AdConfigManager ownerRef, Looper looper, Context ctx, String unitId,
            AdlibAdController listener, Handler callback, boolean isSilent) {
        super(looper);
        this.owner = ownerRef;
        this.context = ctx;
        this.adUnitId = unitId;
        this.adListener = listener;
        this.callbackHandler = callback;
        this.silent = isSilent;
    }

    @Override
    public final void handleMessage(Message msg) {
        // 1 = connection error, 2 = response received
        switch (msg.what) {
            case 1:
                AdLogger.getInstance().info(getClass(), (new StringBuilder("HTTP Connection : "))
                        .append("Error - ").append(msg.obj != null ? msg.obj.toString() : "").toString());
                if (callbackHandler != null && !silent) {
                    callbackHandler.sendEmptyMessage(-1);
                }
                break;

            case 2:
                AdLogger.getInstance().info(getClass(), (new StringBuilder("HTTP Connection : "))
                        .append("Success").toString());
                String s = (String) msg.obj;
                try {
                    JSONObject j = new JSONObject(s);
                    // A result other than "0" ends the case with no message to the callback, even
                    // when not silent. A missing result key throws and is reported as -1 below.
                    if (j.getString("result").equals("0")) {
                        if (!j.isNull("data")) {
                            JSONObject data = j.getJSONObject("data");
                            // parseConfig runs before the saves and log below, which read
                            // owner.adConfig afterwards.
                            owner.parseConfig(data);

                            // 600 is kept when data has no interval or it isn't an int. The
                            // exception from getInt is swallowed so the saves still happen.
                            int tempInterval = 600;
                            try {
                                tempInterval = data.getInt("interval");
                            } catch (Exception exception) {}

                            AdLogger.getInstance().info(getClass(), (new StringBuilder("adConfig.updateDate : "))
                                    .append(owner.adConfig.lastUpdateTime).toString());
                            // Each save gets the ad unit id, so every unit keeps its own cached
                            // data, time and interval.
                            owner.putPrefStringKeyed(context, "config_data", adUnitId, j.getString("data"));
                            owner.putPrefLongKeyed(context, "config_data_utime", adUnitId, owner.adConfig.lastUpdateTime);
                            owner.putPrefLongKeyed(context, "config_data_interval", adUnitId, tempInterval);

                            // Both the listener and the callback handler must be set, and if
                            // either is null, neither xschedule nor the success message is sent.
                            if (adListener != null && callbackHandler != null) {
                                if (!data.isNull("xschedule")) {
                                    adListener.onMessageReceived(data.getString("xschedule"));
                                }
                                // Success is code 2, with the raw data text as obj.
                                callbackHandler.sendMessage(Message.obtain(callbackHandler, 2, j.getString("data")));
                            }

                            if (owner.adConfig.mediationKey == null || owner.adConfig.mediationKey.equals("")) {
                                // no mediationKey
                            } else {
                                AdConfigManager.prefetchImages(owner, context, adUnitId);
                            }

                            // Engine resources are checked only when AdlibCore's enabled flag is
                            // set.
                            if (AdlibCore.getInstance().enabled) {
                                DravibexManager.getInstance().checkResources(context);
                            }
                        } else if (callbackHandler != null && !silent) {
                            callbackHandler.sendEmptyMessage(-1);
                        }
                    }
                } catch (Exception ex) {
                    AdLogger.getInstance().error(getClass(),
                            (new StringBuilder("[Receive Data Parsing Error] e:")).append(ex.toString())
                                    .append(", msg:").append(ex.getMessage()).toString());
                    if (callbackHandler != null && !silent) {
                        callbackHandler.sendEmptyMessage(-1);
                    }
                }
                break;
        }
    }
}
