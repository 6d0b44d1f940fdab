/*
 * Replay button handler: it restarts the owner's content view, resends the mute state so the
 * replay follows it, and reports status 100 with "5". The owner's surface must be set before any
 * click.
 */
package com.rentanix.adlib.dravibex.view;

import android.view.View;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

final class ReplayClickListener implements View.OnClickListener {
	
	final ViewDravibexOld owner;
	
	ReplayClickListener(ViewDravibexOld dravibex) {
		this.owner = dravibex;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.surface.sendMessage("Replay", "");
        this.owner.surface.sendMessage("sound", (this.owner.muted) ? "off" : "on");

        StatusListener _listener = this.owner.listener;
		if (_listener != null)
			_listener.onStatusChanged(100, "5");
		
        DravibexLog.debug("replay");
	}
	
}
