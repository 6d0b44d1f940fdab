/*
 * Handler that, for any message, reads the engine loader's state and reports status 100 "9" when
 * that state is 2; tridSession must already be set, or the call throws NullPointerException.
 */
package com.rentanix.adlib.dravibex.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class LoaderStateHandler extends Handler {
    final ViewDravibex dravibex;

    LoaderStateHandler(ViewDravibex dravibex, Looper looper) {
        super(looper);
        this.dravibex = dravibex;
    }


    @Override
    public final void handleMessage(Message msg) {
        DravibexLog.trace("{");
        DravibexLog.info("msg.what : " + msg.what);
        // msg.what is only logged; every message triggers the same check.
        int triDloader_state = dravibex.tridSession.getState();
        // state 2: the engine loader failed
        if(triDloader_state == 2 && dravibex.listener != null) {
            dravibex.listener.onStatusChanged(100, "9");
        }
        DravibexLog.info("triDLoader state : " + String.valueOf(triDloader_state));
        DravibexLog.trace("}");
    }

}
