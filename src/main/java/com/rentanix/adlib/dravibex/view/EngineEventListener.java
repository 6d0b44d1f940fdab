/*
 * Translates key/value events from the engine into calls on the ViewDravibex and into status codes
 * for its listener. A null key or value becomes an empty string, so the equals calls never see
 * null, and every event returns 0. Status group 100 is used for play and expend progress, 200 and
 * 300 for actions, and 500 for the gyro and mic switches; unknown keys are only logged.
 */
package com.rentanix.adlib.dravibex.view;

import com.rentanix.adlib.adrra.trid.TridEventListener;
import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class EngineEventListener implements TridEventListener {
    final ViewDravibex dravibex;

    EngineEventListener(ViewDravibex dravibex) {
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
                // Ready first runs the tap handling, then reports status 100 "2", then posts
                // message 100 to uiHandler; each status reaches the listener only when one is set.
                dravibex.handleTap();
                if(dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(100, "2");
                }
                dravibex.uiHandler.sendEmptyMessage(100);
                DravibexLog.debug("ready");
            } else if(value.equals("end")) {
                if(dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(100, "4");
                }
                DravibexLog.debug("end");
            } else if(value.equals("getDataPath")) {
                // Answers the engine's data-path request by sending the extra field back under the
                // event name getData.
                dravibex.surface.sendEvent("getData", dravibex.extra);
            }
        } else if(key.equals("actn")) {
            if(value.equals("")) {
                DravibexLog.error("value does not exist");
            } else if(value.equals("close")) {
                // Close maps to status 300 "0"; any other non-empty action name is passed on as
                // the value of status 200, so actn=open gives (200, "open").
                if (dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(300, "0");
                }
            } else {
                if(dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(200, value);
                }
            }
        } else if(key.equals("expend")) {
            if(value.equals("")) {
                DravibexLog.error("value does not exist");
            } else if(value.equals("start")) {
                if(dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(100, "10");
                }
            } else if(value.equals("complete")) {
                if(dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(100, "11");
                }
            }
        } else if(key.equals("layout")) {
            if(!value.equals("")) {
                // Expects four comma-separated numbers, so "0,0.25,1,0.5" calls setLayout(0, 0.25,
                // 1, 0.5) and adjustLayout(0.25). Any other count is ignored, and because split
                // drops trailing empty parts, "1,2,3," counts as three. A non-numeric part throws
                // NumberFormatException, which this method does not catch.
                String[] data = value.split(",");
                if(data.length == 4) {
                    dravibex.surface.setLayout(Float.valueOf(data[0]).floatValue(),
                                              Float.valueOf(data[1]).floatValue(),
                                              Float.valueOf(data[2]).floatValue(),
                                              Float.valueOf(data[3]).floatValue());
                    // Content paths containing banner or icon skip adjustLayout and keep only the
                    // engine-side setLayout.
                    if(!dravibex.contentsPath.contains("banner") &&
                       !dravibex.contentsPath.contains("icon")) {
                        dravibex.adjustLayout(Float.valueOf(data[1]));
                    }
                }
            }
        } else if(key.equals("point")) {
            // point events are ignored
        } else if(key.equals("gyro")) { /* about gyroscope */
            // Gyro on/off give status 500 "1"/"2", and mic on/off below give 500 "3"/"4"; any
            // other value is dropped without a log.
            if(value.equals("")) {
                DravibexLog.error("value does not exist");
            } else if(value.equals("on")) {
                if(dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(500, "1");
                }
            } else if(value.equals("off")) {
                if(dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(500, "2");
                }
            }
        } else if(key.equals("mic")) { /* about microphone */
            if(value.equals("")) {
                DravibexLog.error("value does not exist");
            } else if(value.equals("on")) {
                if(dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(500, "3");
                }
            } else if(value.equals("off")) {
                if(dravibex.listener != null) {
                    dravibex.listener.onStatusChanged(500, "4");
                }
            }
        } else {
            DravibexLog.error("Unknown key : " + key + " (value : " + value + ")");
        }
        return 0;
    }

}
