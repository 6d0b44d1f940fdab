/*
 * Holds the state of one interstitial request: its context, size, ad type list, loading flag, and
 * the handler that receives results. The constructor fills the ad type list and sets up an
 * AdLoader whose listener is an InterstitialCallback bound to this request. Results reach the
 * handler as what 1 with the ad view, or as what -1 on failure.
 */
package com.rentanix.adlib.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibAdController;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.loader.AdLoader;
import com.rentanix.adlib.loader.view.InterstitialAdView;

import java.util.ArrayList;

public final class InterstitialRequest extends BaseAdRequest {
	
	Context context;
	
	public AdLoader adLoader;
	public int loadCount = 0;
	public ArrayList<String> adList = new ArrayList<String> ();
	public boolean loading = false;
	public Handler handler = null;
	public AdlibAdController adOptions = null;
	public String adType;
	public int width = 0;
	public int height = 0;
	
	InterstitialAdView adView = null;
	
	private boolean testMode;
	
	public InterstitialRequest(Context context, AdlibAdController adOptions, int width, int height){
		this.context = context;
		this.adOptions = adOptions;
		this.width = width;		
		this.height = height;
		
		loadCount = 0;
		
		// Runs before the loader is created; it always resets the list to the single entry "21".
		fillAdList();
				
		adLoader = new AdLoader(context);
		adLoader.loadedCount = AdlibConstants.loadedCount;
		// testMode is never assigned in this class, so the loader gets false.
		adLoader.testMode = testMode;
		adLoader.listener = new InterstitialCallback(this);
	}
	
	public final void fillAdList(){
		int i;
		
		adList.clear();
		
		adList.add("21");
		
		AdLogger.getInstance().debug(getClass(), "InterstitialRequest adlibAdList:"+adList.size());
		for(i=0;i<adList.size();i++){
			AdLogger.getInstance().debug(getClass(), "InterstitialRequest adlibAdList["+i+"]:"+adList.get(i));
		}
	}
	
	/**
	 * Clears loading and sends what -1 with the string "ADLIBr" as obj; nothing is sent when no
	 * handler is set.
	 */
	public final void notifyFailed(){
		loading = false;
		
		if(handler != null)
			handler.sendMessage(Message.obtain(handler, -1, "ADLIBr"));
	}
}
