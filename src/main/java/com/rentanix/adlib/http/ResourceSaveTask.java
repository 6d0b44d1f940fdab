package com.rentanix.adlib.http;

final class ResourceSaveTask implements Runnable {
	private final String url;
	private final String path;
	final AdEngine owner;
	
	ResourceSaveTask(AdEngine owner, String url, String path) {
        this.owner = owner;
        this.url = url;
        this.path = path;
    }

    @Override public final void run() {
    	try{
    		owner.downloadFile(this.url, this.path);
    	} catch (Exception e) {
			AdLogger.getInstance().logException(getClass(), e);
        }
    }
}
