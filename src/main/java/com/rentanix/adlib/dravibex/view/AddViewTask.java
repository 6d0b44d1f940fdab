/*
 * Runnable that attaches the ViewDravibex to its container; a failure yields status 100 "7" if a
 * listener exists, and the exception is logged either way.
 */
package com.rentanix.adlib.dravibex.view;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class AddViewTask implements Runnable {
    final ViewDravibex dravibex;

    AddViewTask(ViewDravibex dravibex) {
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
