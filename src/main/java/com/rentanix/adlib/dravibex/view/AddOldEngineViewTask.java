/*
 * Runnable that adds the surface of a ViewDravibexOld to its container; if that throws, it reports
 * status 100 "7" and logs the exception, both only when a listener is set.
 */
package com.rentanix.adlib.dravibex.view;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class AddOldEngineViewTask implements Runnable {
    final ViewDravibexOld dravibex;

    AddOldEngineViewTask(ViewDravibexOld dravibex) {
        this.dravibex = dravibex;
    }


    @Override
    public final void run() {
        try {
            dravibex.container.addView(dravibex.surface, dravibex.layoutParams);
        } catch (Exception e) {
            if(dravibex.listener != null) {
                dravibex.listener.onStatusChanged(100, "7");
                DravibexLog.error("Exception : " + e.toString());
            }
        }
    }

}
