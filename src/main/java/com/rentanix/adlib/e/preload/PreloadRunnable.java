/*
 * Calls load() on its PreloadRequest when run, so a preload can start from a posted task.
 */
package com.rentanix.adlib.e.preload;

public final class PreloadRunnable implements Runnable {

	final PreloadRequest owner;
	
	public PreloadRunnable( PreloadRequest owner ){
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		this.owner.load();
	}

}
