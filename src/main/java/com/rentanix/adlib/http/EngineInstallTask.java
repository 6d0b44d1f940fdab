package com.rentanix.adlib.http;

import android.content.Context;

import com.rentanix.adlib.adrra.trid.TridEngineLoader;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.dravibex.storage.DravibexLog;
import com.rentanix.adlib.dravibex.storage.ResourceStorage;

import java.io.File;

final class EngineInstallTask implements Runnable {
	private final Context context;
	final AdEngine owner;
	
	EngineInstallTask(AdEngine owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

	@Override public final void run() {
    	try{
    		String enginePath = AdConfigManager.getInstance().adConfig.getEnginePath();
    		AdLogger.getInstance().debug(getClass(), ">> engine path ::: "+enginePath);
    		AdLogger.getInstance().debug(getClass(), ">> engine version ::: "+AdConfigManager.getInstance().adConfig.getEngineVersion());
    		AdLogger.getInstance().debug(getClass(), ">> engine length ::: "+AdConfigManager.getInstance().adConfig.getEngineLength());
    		if ( owner.downloadFile(AdConfigManager.getInstance().adConfig.getEngineUrl(), enginePath) ) {
    			String newPath = enginePath.substring(0, enginePath.lastIndexOf("/"));
    			ResourceStorage rs = ResourceStorage.getInstance();
    			Context context = this.context;
    			DravibexLog.trace("{");
    			File f = new File(new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append("/tridadrra1124").toString());
    			if ( !f.exists() ) {
    				new TridEngineLoader(context, null, "1124", new StringBuilder(String.valueOf(ResourceStorage.baseDir)).append("/engines").append(newPath).toString(), null, ResourceStorage.getInstance().is64BitSupported());
    			}
    			// remove 1123
    			File f2 = new File(new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append("/tridadrra1123").toString());
    			if ( f.exists() ) rs.deleteRecursive(f2);
    			
    			DravibexLog.trace("}");
    		}
    	} catch (Exception e) {
			AdLogger.getInstance().logException(getClass(), e);
        }
    }
}
