/*
 * Runnable that adds the ViewDravibexOld to its own container field; on failure it reports status
 * 100 "7" when a listener is set, and logs the exception in every case.
 */
package com.rentanix.adlib.dravibex.view;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class AddOldViewTask implements Runnable {
    final ViewDravibexOld dravibex;

    AddOldViewTask(ViewDravibexOld dravibex) {
        this.dravibex = dravibex;
    }


    @Override
    public final void run() {
        try {
            dravibex.addView(dravibex.container);
        } catch (Exception e) {
            if(dravibex.listener != null) {
                dravibex.listener.onStatusChanged(100, "7");
            }
            DravibexLog.error("Exception : " + e.toString());
        }
    }

}
