package com.rentanix.adlib.http;

import android.os.Handler;

import com.rentanix.adlib.nativead.NativeAdManager;

final class EngineCheckTask implements Runnable {
	private final String key;
	private final Handler handler;
	final AdEngine owner;
	
	EngineCheckTask(AdEngine owner, String key, Handler handler) {
        this.owner = owner;
        this.key = key;
        this.handler = handler;
    }

    @Override public final void run() {
    	try{
    		if ( owner.downloadFile(this.key, NativeAdManager.getInstance().getResourcePath(this.key)) ) {
    			if ( handler != null ) {
    				if ( NativeAdManager.getInstance().getResource(this.key) != null ) {
    					handler.sendEmptyMessage(2);
    				} else {
    					handler.sendEmptyMessage(-2);
    				}
    			}
    		} else {
    			if ( handler != null ) handler.sendEmptyMessage(-2);
    		}
    	} catch (Exception e) {
			AdLogger.getInstance().logException(getClass(), e);
			if ( handler != null ) handler.sendEmptyMessage(-2);
        }
    }
}
