/*
 * Timeout posted by NativeAdLoader.queryInventory. Running it cancels the active callback so later
 * results change nothing, and drops the loader's handler. When the query is still loading it
 * clears the flag and empties adQueue; a query that has already ended is left as it was.
 */
package com.rentanix.adlib.manager.data;

import com.rentanix.adlib.http.AdLogger;

import java.util.ArrayList;

 final class TimeoutTask implements Runnable{

	 final NativeAdLoader loader;

	 TimeoutTask(NativeAdLoader nativeAdLoader){
		 loader = nativeAdLoader;
	 }

	 @Override
	 public final void run(){
		 AdLogger.getInstance().debug(getClass(), "NN : timoout");
		 if(loader.nativeListener != null){
			 loader.nativeListener.cancel();
		 }
		 if(loader.handler != null){
			 loader.handler.removeCallbacksAndMessages(null);
			 loader.handler = null;
		 }
		 AdLogger.getInstance().debug(loader.getClass(), "NN : notifyEvent");

		 if(loader.loading){
			 loader.loading = false;

			 if(loader.adQueue != null){
				 if(!loader.adQueue.isEmpty()){
					 ArrayList<AdData> list = new ArrayList<AdData>();
					 while(!loader.adQueue.isEmpty()){
						 list.add(loader.adQueue.remove());
					 }
					 if(loader.displayListener != null){
						 list.get(0);
					 }
					 loader.adQueue.clear();
					 return;
				 }
			 }
		 }
	 }

 }
