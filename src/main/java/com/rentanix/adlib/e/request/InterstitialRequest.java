/*
 * Loads an interstitial ad by trying the native, exad or dravibex loader for each entry of an
 * ordered source list, then shows the first accepted ad in AdlibDialogActivity. query() records
 * the handler and display options and calls start(), which sets the media key on all three loaders
 * and requests the first entry. From there, listener callbacks drive next() and notifySuccess().
 * While the controller reports isReady(), neither success nor failure sends a message or opens the
 * activity. The loading flag blocks overlapping queries until an outcome clears it.
 */
package com.rentanix.adlib.e.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibAdController;
import com.rentanix.adlib.AdlibDialogActivity;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.exad.ExAdLoader;
import com.rentanix.adlib.dravibex.AdLoader;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.nativead.NativeAdLoader;
import com.rentanix.adlib.overlay.AdOverlayManager;

import java.util.ArrayList;

public final class InterstitialRequest extends RequestBase {

	private int adIndex = 0;
	private ArrayList<String> adList = new ArrayList<String>();
	/**
	 * query() sets this, and notifySuccess or notifyFailure clears it; start() alone does not set
	 * it.
	 */
	public boolean loading = false;

    private AdlibAdController config = null;

	private Handler handler = null;
	
	/**
	 * fullScreen becomes the isFull extra; noTimer decides whether backSec is added.
	 */
	public boolean fullScreen = false;
	public boolean noTimer = false;

	private int adMode = 0;
	private NativeAdLoader nativeLoader;
	private ExAdLoader exadLoader;
	private AdLoader dravibexLoader;
	private String mediaKey;

	Context context;
	/**
	 * Zero means no expiry; a positive value is passed to the activity as expTime.
	 */
	private long expireTime = 0;
	/**
	 * Each query() resets this to null before it is sent as the position extra.
	 */
	public String position = null;
	/**
	 * Passed to each loader as its houseAd flag.
	 */
	private boolean preloadOnly = false;

	public InterstitialRequest(Context context, AdlibAdController config, boolean preloadOnly){
		this.context = context;
        this.config = config;
		this.preloadOnly = preloadOnly;
		this.initLoaders();
	}

	public InterstitialRequest(Context context, AdlibAdController config, long expireTime, boolean preloadOnly){
		this.context = context;
        this.config = config;
        this.expireTime = expireTime;
		this.preloadOnly = preloadOnly;
		this.initLoaders();
	}
	
	
	/**
	 * Uses the same mapping as the pre-request: 11 is native, 21 is exad with argument 2, and 31
	 * is dravibex with argument 2. An unknown code, or a failure to parse or index the entry, ends
	 * the load as a failure.
	 */
	private void requestAt(int position){
		try{
			adMode = Integer.parseInt( adList.get(position) );
			
			switch (adMode) {
			case 11:
				this.nativeLoader.loadAd();
				break;
			case 21:
				this.exadLoader.loadAd(2);
				break;
			case 31:
				this.dravibexLoader.loadAd(2);
				break;
			default:
				this.notifyFailure();
				break;
			}
		} catch (Exception e) {
			AdLogger.getInstance().logException(this.getClass(), e);
			this.notifyFailure();
		}
	}

	
	/**
	 * The list is built before the loaders, so adList is ready when start() runs; the loaders'
	 * mediaKey stays unset until start().
	 */
	private void initLoaders() {
		this.adIndex = 0;
		this.buildAdList();

		this.nativeLoader = new NativeAdLoader(this.context);
		this.nativeLoader.houseAd = this.preloadOnly;
		if ( this.config.started ){
			this.nativeLoader.mode = 1;
		} else {
			this.nativeLoader.mode = AdlibConstants.NATIVE_MODE;
		}
		this.nativeLoader.adListener = new RequestNativeListener(this);

		this.exadLoader = new ExAdLoader(context);
		this.exadLoader.adType = AdlibConstants.EXAD_TYPE;
		this.exadLoader.houseAd = this.preloadOnly;
		this.exadLoader.listener = new RequestExadListener(this);
		
		this.dravibexLoader = new AdLoader(context);
		this.dravibexLoader.houseAd = this.preloadOnly;
		if ( this.config.started ){
			this.dravibexLoader.source = 1;
		} else {
			this.dravibexLoader.source = AdlibConstants.DRAVIBEX_SOURCE;
		}
		this.dravibexLoader.listener = new RequestDravibexListener(this);
		
	}

	/**
	 * A started controller always gets dravibex then native. Otherwise the configured order is
	 * used; preloadOnly filters nothing here.
	 */
	private void buildAdList() {
		adList.clear();

		if ( this.config.started ) {
			this.adList.add("31");
			this.adList.add("11");
    	} else {
	        this.adList = AdConfigManager.getInstance().getIntersOrders();
    	}
		

		if (this.adList != null && this.adList.size() != 0) {
			AdLogger.getInstance().logInfo(this.getClass(),
					"InterstitialRequest adlibAdList:" + this.adList.size());
			for (int i = 0; i < this.adList.size(); i++) {
				AdLogger.getInstance().logInfo(
						this.getClass(),
						"InterstitialRequest adlibAdList[" + i + "]:"
								+ this.adList.get(i));
			}
		}
	}
	

	/**
	 * The failure message goes out only when the config is null or not ready; while the controller
	 * is ready, the handler hears nothing.
	 */
	private void notifyFailure() {
		this.loading = false;

		if (this.config == null || !(this.config.isReady())) {
	        if (this.handler != null) {
	            Message msg = Message.obtain(this.handler, -1, "ADLIBr");
	            this.handler.sendMessage(msg);
	        }
		}
	}
	

	/**
	 * This can be called without query(); in that case loading stays false and the handler is
	 * whatever the previous query set.
	 */
	public final void start() {

        
		if (this.config != null) {
			this.mediaKey = this.config.getAdlibKey();
		}

        if (this.mediaKey == null) {
        	this.notifyFailure();
        	return;
		}
        
        this.nativeLoader.mediaKey = this.mediaKey;
        this.exadLoader.mediaKey = this.mediaKey;
    	this.dravibexLoader.mediaKey = this.mediaKey;
        
        // Rebuilds the source list only when construction left it null or empty.
        if ( this.adList == null || this.adList.size() == 0) this.buildAdList();

        if ( this.adList == null || this.adList.size() == 0 ){
        	this.notifyFailure();
        	return;
        }

		AdLogger.getInstance().logInfo(this.getClass(),"------------query (Interstitial Activity) -----------");
		this.adIndex = 0;
		this.requestAt(this.adIndex);
	}

	
	
	/**
	 * Ignored while a load is in progress, so this call's handler and options are not recorded.
	 */
	public final void query(Handler handler, boolean fullScreen, boolean noTimer) {
		if ( !this.loading ){
			this.loading = true;
			this.handler = handler;
			this.fullScreen = fullScreen;
			this.noTimer = noTimer;
			this.position = null;

            this.start();
		}
	}
	

	public final void notifySuccess(Object ad) {
		this.loading = false;

		if (this.config == null || !(this.config.isReady())) {
			try {
				if (this.handler != null) {
					// The handler hears success before the activity is launched; an exception
					// while building or launching then sends -1 after that 1.
					Message msg = Message.obtain(this.handler, 1, "ADLIBr");
					this.handler.sendMessage(msg);
				}

				Bundle bundle = new Bundle();
				bundle.putString("type", "interstitial");
				bundle.putBoolean("isFull", this.fullScreen);
				if (!this.noTimer)
					bundle.putInt("backSec", 2500);
				bundle.putInt("adMode", this.adMode);
				bundle.putString("amc", this.config.toString());
				bundle.putString("mediaKey", this.mediaKey);
				bundle.putString("position", this.position);
				bundle.putBoolean("preload", false);
				// The ad is sent as its toString() text; a null ad throws here and is reported as
				// -1.
				bundle.putString("data", ad.toString());
				if (this.expireTime > 0)
					bundle.putLong("expTime", this.expireTime);

				Intent intent = new Intent(this.context, AdlibDialogActivity.class);
				intent.putExtras(bundle);

				AdOverlayManager overlay = AdOverlayManager.getInstance();
				// Once the overlay manager is initialized, the launch is deferred by 100 ms
				// through ShowDelayRunnable instead of starting at once; new Handler() binds to
				// the calling thread's Looper, so that thread needs one.
				if (!overlay.isInitialized()) {
					this.context.startActivity(intent);
				} else {
					Handler wait = new Handler();
					Runnable runnable = new ShowDelayRunnable(this, intent);
					wait.postDelayed(runnable, 100);
				}
			} catch (Exception e) {
				AdLogger.getInstance().logException(this.getClass(), e );
				if (this.handler != null) {
					Message msg = Message.obtain(this.handler, -1, "ADLIBr");
					this.handler.sendMessage(msg);
				}

			}
		}
	}
	

	/**
	 * Moves past a failed entry; on the last entry it reports failure instead, so a one-entry list
	 * fails on the first call.
	 */
	public final void next() {
		if (this.adIndex < this.adList.size()-1) {
			this.adIndex ++;
			this.requestAt(this.adIndex);
		} else {
			this.notifyFailure();
		}
	}

}
