/*
 * Closes the ad dialog on a click: the owner's listener, if set, first gets status 300 with "0",
 * then the owner's activity, which must be an AdlibDialogActivity, is finished.
 */
package com.rentanix.adlib.dravibex.view;

import android.view.View;

import com.rentanix.adlib.AdlibDialogActivity;

final class CloseClickListener implements View.OnClickListener {
	
	final ViewDravibexOld owner;
	
	CloseClickListener(ViewDravibexOld dravibex) {
		this.owner = dravibex;
	}

	@Override
	public final void onClick(View v) {
		StatusListener _listener = this.owner.listener;
		if (_listener != null)
			_listener.onStatusChanged(300, "0");
		
		((AdlibDialogActivity)this.owner.activity).finish();
	} 
}
