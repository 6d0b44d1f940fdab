/*
 * Translates engine events for a ViewDravibexOld into tap handling and listener statuses. It
 * handles only the play, actn and point keys, logs any other key as unknown, and returns 0 for
 * every call. A null key or value is replaced by an empty string before comparison.
 */
package com.rentanix.adlib.dravibex.view;

import com.rentanix.adlib.adrra.trid.TridEventListener;
import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class OldEngineEventListener implements TridEventListener {
    final ViewDravibexOld dravibex;

    OldEngineEventListener(ViewDravibexOld dravibex) {
        this.dravibex = dravibex;
    }


    @Override
    public final int onEvent(String key, String value) {
        if(key == null) { key = ""; }
        if(value == null) { value = ""; }
        DravibexLog.info("key : " + key);
        DravibexLog.info("value : " + value);
        if(key.equals("play")) {
            if(value.equals("tap")) {
                dravibex.handleTap();
            } else if(value.equals("ready")) {
                // As in EngineEventListener: the tap is handled first, then status 2, then message
                // 100 on uiHandler. Being ready keeps OldReadyTimeoutTask from reporting a failure.
                dravibex.finished = true;
                // finished is set before the tap handling and the status calls, so it is already
                // true while they run.
                dravibex.handleTap();


                if(dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(100, "2");
                }
                dravibex.uiHandler.sendEmptyMessage(100);
                DravibexLog.debug("ready");
            } else if(value.equals("end")) {
                // End reports status 100 "4"; any other play value goes unhandled without a log.
                if (dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(100, "4");
                }
                DravibexLog.debug("end");
            }
        } else if(key.equals("actn")) {
            if(value.equals("")) {
                DravibexLog.error("value does not exist");
            } else if(value.equals("close")) {
                // close is not forwarded
            } else {
                // Any non-empty action other than close becomes status 200 carrying the action
                // name, while close itself produces no status.
                if(dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(200, value);
                }
            }
        } else if(key.equals("point")) {
            // point events are ignored
        } else {
            DravibexLog.error("Unknown key : " + key + " (value : " + value + ")");
        }
        return 0;
    }

}
