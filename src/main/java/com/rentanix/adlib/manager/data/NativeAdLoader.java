/*
 * Runs one native ad query at a time for a placement. queryInventory sets loading, installs an
 * InternalLoadCallback on the inner loader and schedules a TimeoutTask. The callback, the timeout
 * or a failed request then ends the query by calling notifyEvent or running the same steps inline,
 * which cancels the timeout, clears loading and drains adQueue. The loading flag, the handler and
 * the queue are public state shared with those classes.
 */
package com.rentanix.adlib.manager.data;

import android.content.Context;
import android.os.Handler;

import com.rentanix.adlib.AdlibAdController;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.nativead.NativeAdListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

 public final class NativeAdLoader{

	 private Context appContext		= null;
	 public AdlibAdController settings = null;
	 public com.rentanix.adlib.nativead.NativeAdLoader nativeLoader = null;
	 public String placementId = null;

	 public AdViewListener listener = null;
	 public AdVisibilityListener displayListener = null;

	 public Queue<AdData> adQueue = new LinkedList<AdData>();

	 public boolean loading = false;
	 public Handler handler = null;

	 public NativeAdListener nativeListener = null;

	 /**
	  * controller must be non-null because started is read here. A started controller sets mode 1;
	  * otherwise mode takes the pendingRequests constant.
	  */
	 public NativeAdLoader(Context context, AdlibAdController controller){
		 this.appContext = context;
		 this.settings = controller;
		 nativeLoader = new com.rentanix.adlib.nativead.NativeAdLoader(this.appContext);
		 if(settings.started){
			 nativeLoader.mode = 1;
		 }else{
			 nativeLoader.mode = AdlibConstants.pendingRequests;
		 }
	 }

	 static void notifyEvent(NativeAdLoader loader){
		 if(loader.handler != null){
			 loader.handler.removeCallbacksAndMessages(null);
			 loader.handler = null;
		 }
		 AdLogger.getInstance().debug(loader.getClass(), "NN : notifyEvent");

		 if(loader.loading){
			 loader.loading = false;

			 if(loader.adQueue != null && !loader.adQueue.isEmpty()){
				 ArrayList<AdData> list = new ArrayList<AdData>();
				 while(!loader.adQueue.isEmpty()){
					 list.add(loader.adQueue.remove());
				 }

				 // the first ad is read but not handed to the listener
				 if(loader.displayListener != null){
					 list.get(0);
				 }
				 loader.adQueue.clear();
			 }
		 }
	 }

	 /**
	  * Calls made while loading are ignored. placementId comes from the controller's key when a
	  * controller is set.
	  */
	 public final void queryInventory(int maxAdCount, AdViewListener listener) {
		 AdLogger.getInstance().debug(getClass(), "------------query native inventory-----------");
		 if(!loading){
			 loading = true;
			 if(settings != null){
				 placementId = settings.getAdlibKey();
			 }
			 nativeLoader.mediaKey = placementId;
			 this.listener = listener;
			 nativeListener = new InternalLoadCallback(this);
			 nativeLoader.adListener = this.nativeListener;

			 try{
				 nativeLoader.loadAdByType(maxAdCount);
			 }catch(Exception e){
				 // A failed request is logged and ends the query at once, so loading is cleared.
				 AdLogger.getInstance().logException(getClass(), e);
				 notifyEvent(this);
				 return;
			 }

			 // The Handler binds to the calling thread's Looper. 10000000 ms is about 2 h 47 min.
			 // If the load finished inside loadAdByType, loading is already false, and this
			 // timeout later only cancels the used callback.
			 handler = new Handler();
			 handler.postDelayed(new TimeoutTask(this), 10000000L);
		 }
	 }
 }
