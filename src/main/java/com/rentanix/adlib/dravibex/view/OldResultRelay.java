package com.rentanix.adlib.dravibex.view;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

/**
 * Logs every status and forwards it unchanged to the listener of the ViewDravibexOld. With no
 * listener it only logs.
 */
final class OldResultRelay implements StatusListener {
    final ViewDravibexOld dravibex;

    OldResultRelay(ViewDravibexOld dravibex) {
        this.dravibex = dravibex;
    }


    @Override
    public final void onStatusChanged(int status, String value) {
        DravibexLog.info("result : " + String.valueOf(status));
        DravibexLog.info("message : " + value);
        if(dravibex.listener != null) {
            dravibex.listener.onStatusChanged(status, value);
        }
    }

}
