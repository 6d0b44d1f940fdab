/*
 * Public counterpart of InternalLoadCallback with the same counting. It collects native ad results
 * for one NativeAdLoader query and ends that query once receiveCount reaches the total given by
 * onAdsCount, or on the first onError, and not at all after cancel. Loaded ads are parsed with
 * NativeAdManager.parseAd, wrapped in AdData tagged with the loader's placement id, and queued on
 * the loader.
 */
package com.rentanix.adlib.manager.data;

import com.rentanix.adlib.AdType;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.nativead.NativeAdListener;
import com.rentanix.adlib.nativead.NativeAdManager;
import com.rentanix.adlib.nativead.model.AdConfig;
import com.rentanix.adlib.nativead.model.ImageAd;
import com.rentanix.adlib.nativead.model.VideoAd;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedList;

public final class LoadCallback implements NativeAdListener{
     int adsCount = 0;
     int receiveCount = 0;
     /**
      * Once true, every callback returns without touching the loader.
      */
     boolean finished = false;
     final NativeAdLoader loader;

     public LoadCallback(NativeAdLoader loader){
         this.loader = loader;
     }

     @Override
     public final void onAdSkipped(){
         if(!finished){
             // A skipped ad counts toward the total but adds nothing to the queue.
             receiveCount += 1;
             if(receiveCount == adsCount){
                 NativeAdLoader.notifyEvent(loader);
             }
         }
     }

     @Override
     public final void onError(int errorCode){
         AdLogger.getInstance().info(this.getClass(), "NN-onError:" + errorCode);
         // Any error ends the whole query at once, even when some ads are already queued.
         if(!finished){
             NativeAdLoader.notifyEvent(loader);
         }
     }

     public final void onAdLoaded(JSONObject ad) {}

     @Override
     public final void onAdsCount(int maxAdCount){
         this.adsCount = maxAdCount;
     }

     @Override
     public final void onAdsLoaded(JSONObject ad){
      	 if(!finished){
             receiveCount += 1;
             NativeAdManager.getInstance();
             AdConfig info = NativeAdManager.parseAd(ad);

             AdLogger.getInstance().info(this.getClass(), "NN-onAdsLoadedNi - receiveCnt : "+receiveCount+", adsCnt : "+adsCount);
             AdData adData = new AdData();
             adData.placementId = this.loader.placementId;
             adData.adInfo = info;
             // An AdConfig that is neither VideoAd nor ImageAd leaves adType at its default of 0.
             if(info instanceof VideoAd){
                 adData.adType = AdType.VIDEO;
             }else if(info instanceof ImageAd){
                 adData.adType = AdType.IMAGE;
             }

             try{
                 // Recreates the queue if it was set to null. A failed add is ignored, and the
                 // count still advances.
                 if(this.loader.adQueue == null){
                     this.loader.adQueue = new LinkedList<AdData>();
                 }
                 this.loader.adQueue.add(adData);
             }catch(Exception e){}

             // Ends the query the way NativeAdLoader.notifyEvent does: drop the timeout, clear
             // loading, then drain the queue.
             if(receiveCount == adsCount){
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
                         }
                     }
                 }
             }
         }
     }

     @Override
     public final void cancel(){
         finished = true;
     }

 }
