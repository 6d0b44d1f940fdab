/*
 * Reacts to any message on the given looper by reading the owner's tridSession state; only state 2
 * reports status 100 with "9" to the owner's listener, and msg.what is just logged.
 */
package com.rentanix.adlib.dravibex.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class OldLoaderStateHandler extends Handler {
	
	final ViewDravibexOld owner;
	
	OldLoaderStateHandler(ViewDravibexOld dravibex, Looper looper) {
		super(looper);
		this.owner = dravibex;
	}

	@Override
	public final void handleMessage(Message msg) {
		DravibexLog.trace("{");
		DravibexLog.info("msg.what : " + msg.what);
		
		int status = this.owner.tridSession.getState();
		
		// States 0, 1 and any other value send nothing.
		switch (status) {
			case 0:
				break;
				
			case 1:
				break;
				
			case 2:
				StatusListener _listener = this.owner.listener;
				if (_listener != null)
					_listener.onStatusChanged(100, "9");
				break;
		}
		
		DravibexLog.info("triDLoader state : " + status);
		
		DravibexLog.trace("}");
	}
	
}
