/*
 * Sound button handler: it stops the owner's current sound, flips its muted flag, then redraws the
 * sound icon to match.
 */
package com.rentanix.adlib.dravibex.view;

import android.view.View;

final class SoundClickListener implements View.OnClickListener {
	
	final ViewDravibexOld owner;
	
	SoundClickListener(ViewDravibexOld dravibex) {
		this.owner = dravibex;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.stopSound();
		this.owner.muted = !this.owner.muted;
		
		this.owner.refreshSoundIcon();
	}
	
}
