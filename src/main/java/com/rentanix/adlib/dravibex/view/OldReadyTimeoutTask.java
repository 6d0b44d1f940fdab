/*
 * Timer task that, when run, reports status 100 with "7" to the owner's listener unless the owner
 * is finished.
 */
package com.rentanix.adlib.dravibex.view;

import java.util.TimerTask;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class OldReadyTimeoutTask extends TimerTask {

	final ViewDravibexOld owner;
	
	OldReadyTimeoutTask(ViewDravibexOld dravibex) {
		this.owner = dravibex;
	}
	
	@Override
	public final void run() {
		// Without a listener nothing is reported or logged.
		if (this.owner.listener == null)
			return;
		
		if (!this.owner.finished) {
			if (this.owner.listener != null)
				this.owner.listener.onStatusChanged(100, "7");
		}
		
		DravibexLog.debug("readyState : " + this.owner.finished);
	}

}
