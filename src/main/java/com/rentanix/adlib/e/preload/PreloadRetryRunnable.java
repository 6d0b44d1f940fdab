/*
 * Each run calls load() on its PreloadRequest, so a load attempt can be posted to run later.
 */
package com.rentanix.adlib.e.preload;

public final class PreloadRetryRunnable implements Runnable {

	final PreloadRequest owner;
	
	public PreloadRetryRunnable( PreloadRequest owner ){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		this.owner.load();
	}

}
