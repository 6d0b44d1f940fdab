/*
 * Drives a single preload of a dravibex ad. Construction builds an AdLoader whose listener reports
 * back here, load() starts it, and notifyState receives the end states. Each notifyState call
 * clears the loading flag, and the listener also clears it when it accepts an ad. When the
 * listener builds a controller it reads context, mediaKey, adType and container from this object,
 * so callers must set mediaKey and adType before calling load().
 */
package com.rentanix.adlib.e.preload;

import android.content.Context;
import android.widget.FrameLayout;

import com.rentanix.adlib.AdErrorCode;
import com.rentanix.adlib.AdEventListener;
import com.rentanix.adlib.AdlibAdHolder;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.dravibex.AdLoader;
import com.rentanix.adlib.http.AdLogger;

/**
 * Holds one preload attempt: the holder it fills, the listener callback and a dravibex loader whose
 * results come back to this object.
 */
public final class PreloadRequest extends BaseAdView {

	/**
	 * Passed to the DravibexAdController built for an accepted ad.
	 */
	public int adType;

	public boolean loading = false;
	public AdlibAdHolder request = null;
	public AdEventListener callback = null;

	public AdLoader loader;
	/**
	 * Null when the two-argument constructor is used; it is passed on as the controller's
	 * container.
	 */
	FrameLayout container = null;
	public String mediaKey;
	Context context;

	public PreloadRequest(final Context context, final AdlibAdHolder request) {
		super();
		this.context = context;
		this.request = request;
		this.container = null;
		this.initLoader();
	}


	public PreloadRequest(final Context context, final AdlibAdHolder request, final FrameLayout container) {
		super();
		this.context = context;
		this.request = request;
		this.container = container;
		this.initLoader();
	}

	private void initLoader(){
		// create the loader
		this.loader = new AdLoader(context);
		// When the holder's request has been started, the loader uses source 1; with no holder, or
		// an unstarted one, it uses the library's default dravibex source.
		if ( this.request != null && this.request.request.started ){
			this.loader.source = 1;
		} else {
			this.loader.source = AdlibConstants.DRAVIBEX_SOURCE;
		}
		this.loader.listener = new PreloadDravibexListener(this);
	}


	public final void load(){
		try {
			// An exception while starting the load is reported as state 900, the same code the
			// listener uses for its own exceptions.
			this.loader.loadAd( 100 );
		} catch (Exception e) {
			AdLogger.getInstance().logException(this.getClass(), e );
			this.notifyState(900);
		}
	}


	/**
	 * Known states map as follows: 0 means no ads; 100, 400 and 900 are internal errors; 200 is a
	 * network error; 300 a loading error; 500 no engine; 501 no pak file; 502 unsupported 3D. Any
	 * other value leaves error null, and nothing is mapped when callback is null.
	 */
	public final void notifyState(int state){
		this.loading = false;
		if ( callback != null ) {
			AdErrorCode error = null;
			switch ( state ){
			case 0:
				error = AdErrorCode.NO_ADS;
				break;
			case 100:
				error = AdErrorCode.INTERNAL_ERROR;
				break;
			case 200:
				error = AdErrorCode.NETWORK_ERROR;
				break;
			case 300:
				error = AdErrorCode.LOADING_ERROR;
				break;
			case 400:
				error = AdErrorCode.INTERNAL_ERROR;
				break;
			case 500:
				error = AdErrorCode.NO_ENGINE;
				break;
			case 501:
				error = AdErrorCode.NO_PAK_FILE;
				break;
			case 502:
				error = AdErrorCode.UNSUPPORTED_3D;
				break;
			case 900:
				error = AdErrorCode.INTERNAL_ERROR;
				break;
			default:
				break;
			}
		}
	}


}
