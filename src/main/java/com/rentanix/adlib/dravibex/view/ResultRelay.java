package com.rentanix.adlib.dravibex.view;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

/**
 * Logs every status, then passes it on unchanged to the listener of the ViewDravibex. With no
 * listener set, the status is only logged.
 */
final class ResultRelay implements StatusListener {
    final ViewDravibex dravibex;

    ResultRelay(ViewDravibex dravibex) {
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
