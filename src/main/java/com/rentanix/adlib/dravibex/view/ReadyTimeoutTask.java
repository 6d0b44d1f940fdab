/*
 * Timer task that runs on the Timer's own thread; when a listener is set, it reports status 100
 * "7" if the view's finished flag is still false, then logs the flag.
 */
package com.rentanix.adlib.dravibex.view;

import java.util.TimerTask;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class ReadyTimeoutTask extends TimerTask {
    final ViewDravibex dravibex;

    ReadyTimeoutTask(ViewDravibex dravibex) {
        super();
        this.dravibex = dravibex;
    }


    @Override
    public final void run() {
        if(dravibex.listener != null) {
            boolean isReady = dravibex.finished;
            if(!isReady && dravibex.listener != null) {
                dravibex.listener.onStatusChanged(100, "7");
            }
            DravibexLog.debug("readyState : " + String.valueOf(isReady));
        }
    }

}
