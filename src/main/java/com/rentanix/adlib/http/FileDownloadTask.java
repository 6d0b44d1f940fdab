package com.rentanix.adlib.http;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public final class FileDownloadTask implements Runnable {
	private final String url;
	private final String path;
	private final Handler handler;
	final AdEngine owner;
	
	public FileDownloadTask(AdEngine owner, String url, String path, Handler handler) {
        this.owner = owner;
        this.url = url;
        this.path = path;
        this.handler = handler;
    }

    @Override public final void run() {
    	try{
    		URL url = new URL(this.url);
    	    URLConnection connection = url.openConnection();
    	    connection.setConnectTimeout(1000);
    	    connection.setReadTimeout(30000);
    	    InputStream imputStream = connection.getInputStream();
    	    
    	    if ( imputStream == null ) throw new RuntimeException("imputStream is null");
    	    try {
    	    File file = new File(path);
    	    file.createNewFile();
    	    
    	    FileOutputStream fileOutput = new FileOutputStream(file);
    	    try {
    	    byte[] buffer = new byte[1024];
    	    int bufferLength = 0;
    	    
    	    while ((bufferLength = imputStream.read(buffer)) != -1) {
    	    	fileOutput.write(buffer, 0, bufferLength);
    	    }
    	    } finally {
    	    	fileOutput.close();
    	    }
    	    } finally {
    	    	imputStream.close();
    	    }
    	    
    	    if ( handler != null ) handler.sendEmptyMessage(4);
    	    
    	} catch (Exception e) {
    		AdLogger.getInstance().logException(getClass(), e);
    		if ( handler != null ) handler.sendEmptyMessage(-4);
        }
    }
}
