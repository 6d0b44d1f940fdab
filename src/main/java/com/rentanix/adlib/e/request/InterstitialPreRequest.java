/*
 * Fetches one interstitial ad ahead of display by walking an ordered list of source codes, trying
 * the native, exad or dravibex loader for each entry until one succeeds. query() starts at the
 * first entry. Each loader's listener calls next() on a failure, which moves to the following
 * entry, or notifySuccess() on a success. Results go to the Handler passed to query(): what 1
 * carries a JSON object with the source code, ad data and a timestamp, and what -1 signals that no
 * entry produced an ad. The busy flag blocks a second query until one of these outcomes clears it.
 */
package com.rentanix.adlib.e.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.AdlibAdController;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.exad.ExAdLoader;
import com.rentanix.adlib.dravibex.AdLoader;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.nativead.NativeAdLoader;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public final class InterstitialPreRequest extends RequestBase {

	/**
	 * Position in adList of the entry being tried; each query resets it to 0.
	 */
	private int adIndex = 0;
	private ArrayList<String> adList = new ArrayList<String>();
	private boolean busy = false;

    private AdlibAdController config = null;

	private Handler handler = null;
	
	/**
	 * When true the list leaves out dravibex: a started controller gets only native, otherwise the
	 * configured order is used with "31" removed.
	 */
	private boolean preloadOnly = false;

	/**
	 * Source code of the entry requested last, reported back in the success message as adMode.
	 */
	private int adMode = 0;
	private NativeAdLoader nativeLoader;
	private ExAdLoader exadLoader;
	private AdLoader dravibexLoader;
	private String mediaKey;

	private Context context;

	public InterstitialPreRequest(Context context, AdlibAdController config, boolean preloadOnly){
		this.context = context;
        this.config = config;
		this.preloadOnly = preloadOnly;
		
		this.adIndex = 0;
		this.buildAdList();

		// All three loaders are built here with houseAd off; query() fills in their media key
		// before any load starts.
		this.nativeLoader = new NativeAdLoader(this.context);
		this.nativeLoader.houseAd = false;
		if ( this.config.started ){
			this.nativeLoader.mode = 1;
		} else {
			this.nativeLoader.mode = AdlibConstants.NATIVE_MODE;
		}
		this.nativeLoader.adListener = new PreRequestNativeListener(this);

		this.exadLoader = new ExAdLoader(context);
		this.exadLoader.houseAd = false;
		this.exadLoader.adType = AdlibConstants.EXAD_TYPE;
		this.exadLoader.listener = new PreRequestExadListener(this);
		
		this.dravibexLoader = new AdLoader(context);
		this.dravibexLoader.houseAd = false;
		if ( this.config.started ){
			this.dravibexLoader.source = 1;
		} else {
			this.dravibexLoader.source = AdlibConstants.DRAVIBEX_SOURCE;
		}
		this.dravibexLoader.listener = new PreRequestDravibexListener(this);
	}
	
	
	/**
	 * Entries are numeric strings: 11 uses the native loader, 21 the exad loader and 31 the
	 * dravibex loader. Any other value, an unparseable entry or a bad index ends the query with a
	 * failure.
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

	private void buildAdList() {
		adList.clear();
		
		if (this.preloadOnly) {
			if ( this.config.started ) {
				this.adList.add("11");
			} else {
				this.adList = AdConfigManager.getInstance()
						.getIntersOrders();
				// The list returned by the config manager replaces the field, and remove drops
				// only the first "31" if the code appears more than once.
				this.adList.remove("31");
			}
		} else {
			if ( this.config.started ) {
				this.adList.add("31");
				this.adList.add("11");
	    	} else {
				this.adList = AdConfigManager.getInstance().getIntersOrders();
	    	}
		}

		// The config may return null or an empty list; query() checks again and reports failure in
		// that case.
		if (this.adList != null && this.adList.size() != 0) {
			AdLogger.getInstance().logInfo(this.getClass(),
					"InterstitialPreRequest adlibAdList:" + this.adList.size());
			for (int i = 0; i < this.adList.size(); i++) {
				AdLogger.getInstance().logInfo(
						this.getClass(),
						"InterstitialPreRequest adlibAdList[" + i + "]:"
								+ this.adList.get(i));
			}
		}
	}

	/**
	 * Ends the current query: clearing busy lets the next query() through, and the -1 message
	 * tells the handler that no ad was found.
	 */
	private void notifyFailure() {
		this.busy = false;
		
        if (this.handler != null) {
            Message msg = Message.obtain(this.handler, -1, "ADLIBr");
            this.handler.sendMessage(msg);
        }
	}
	
	/**
	 * The listeners call this after a failed or rejected load. Example: with the list ["31","11"]
	 * and index 0, the first call requests "11"; a second call finds index 1 equal to size-1 and
	 * reports failure.
	 */
	public final void next() {
		if ( this.adIndex < this.adList.size()-1 ) {
			this.adIndex ++;
    		this.requestAt(this.adIndex);
		} else {
        	this.notifyFailure();				
		} 
	}
	
	public final void query(Handler handler){
		// A query that arrives while busy is ignored, and its handler receives no message.
		if ( !this.busy ){
			this.busy = true;
			this.handler = handler;
			
			AdLogger.getInstance().logInfo(this.getClass(),"------------query (Interstitial View) -----------");
			if ( this.config != null ) {
				this.mediaKey = this.config.getAdlibKey();
			}
	
	        // Without a config or a key there is nothing to load, so the query fails at once.
	        if (this.mediaKey == null) {
	        	this.notifyFailure();
	        	return;
			}
	        
	        this.nativeLoader.mediaKey = this.mediaKey;
	        this.exadLoader.mediaKey = this.mediaKey;
	    	this.dravibexLoader.mediaKey = this.mediaKey;
	    	
	        // Rebuilds the list only when construction left it null or empty.
	        if ( this.adList == null || this.adList.size() == 0) this.buildAdList();
	
	        if ( this.adList == null || this.adList.size() == 0 ){
	        	this.notifyFailure();
	        	return;
	        } else {
				this.adIndex = 0;
				this.requestAt(this.adIndex);
	        }
		}
	}
	
	/**
	 * Listeners call this with the accepted ad; busy is cleared before the message is sent, so the
	 * handler can start a new query as soon as it receives it.
	 */
	public final void notifySuccess(Object ad) {
		this.busy = false;

		try {
			if (this.handler != null) {
			    JSONObject result = new JSONObject();
				result.put("adMode", adMode);
				result.put("adData", ad);
				// adDate is the current time in milliseconds since the epoch.
				result.put("adDate", new Date().getTime());
				Message msg = Message.obtain(this.handler, 1, result);
				this.handler.sendMessage(msg);
            }
		} catch (Exception e) {
		}
	}


}
