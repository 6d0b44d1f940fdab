/*
 * Ends a NativeAdLoader query when run. It cancels the loader's native listener so late results
 * are ignored and removes pending handler callbacks. If the query is still loading, it clears the
 * flag and drains adQueue, the same steps as TimeoutTask.
 */
package com.rentanix.adlib.manager.data;

import com.rentanix.adlib.http.AdLogger;

import java.util.ArrayList;

public final class TimeoutRunnable implements Runnable{

	final NativeAdLoader ad;

	public TimeoutRunnable(NativeAdLoader loader){
		ad = loader;
	}

	@Override
	public final void run(){
		AdLogger.getInstance().debug(getClass(), "NN : timoout");
		if(ad.nativeListener != null){
			ad.nativeListener.cancel();
		}
		if(ad.handler != null){
			ad.handler.removeCallbacksAndMessages(null);
			ad.handler = null;
		}
		AdLogger.getInstance().debug(ad.getClass(), "NN : notifyEvent");

		if(ad.loading){
			ad.loading = false;

			if(ad.adQueue != null){
				if(!ad.adQueue.isEmpty()){
					ArrayList<AdData> list = new ArrayList<AdData>();
					while(!ad.adQueue.isEmpty()){
						list.add(ad.adQueue.remove());
					}
					if(ad.displayListener != null){
						list.get(0);
					}
					ad.adQueue.clear();
					return;
				}
			}
		}
	}

}
