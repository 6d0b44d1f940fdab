/*
 * Starts a prepared Intent from the owning request's context when run, so the activity launch can
 * be posted with a delay.
 */
package com.rentanix.adlib.e.request;

import android.content.Intent;

final class ShowDelayRunnable implements Runnable {
	final InterstitialRequest owner;
	private final Intent intent;

	ShowDelayRunnable(InterstitialRequest interstitialRequest,
			Intent intent) {
		owner = interstitialRequest;
		this.intent = intent;
	}

	@Override
	public void run() {
		owner.context.startActivity(intent);
	}
}
