/*
 * Requests one ad at a time through an AdLoader and turns the outcome into LoaderListener events.
 * request stores the ad type and callback and takes the media key from the controller's adId. It
 * then loads at once, or posts a load one second later while the shared config is not yet loaded.
 * loadByType picks the loader code for the type, and DravibexLoadListener, set as the loader's
 * listener in the constructor, reports back through notifyResult or callback.onLoaded. The
 * requesting flag is set in request and cleared by any result, so repeated calls do nothing until
 * the current request finishes.
 */
package kr.co.dravibex;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;

import com.rentanix.adlib.AdErrorCode;
import com.rentanix.adlib.AdType;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.dravibex.AdLoader;
import com.rentanix.adlib.http.AdLogger;

public final class DravibexAd extends DravibexAdBase {

	private Context		context;
	private String 		path;

	/**
	 * Keeps requests from overlapping; notifyResult clears it, and so does DravibexLoadListener
	 * when a parsed inventory arrives.
	 */
	boolean requesting = false;
	DravibexAdController listener = null;
	LoaderListener callback = null;
	private FrameLayout container = null;
	private AdType adType;

	private AdLoader viewLoader;

	public DravibexAd(Context context, DravibexAdController glc) {
		this.context = context;
		listener = glc;

		this.viewLoader = new AdLoader(this.context);
		// House mode on the controller's loader forces source 1; otherwise the library default
		// source is used.
		if (listener != null && listener.adLoader.houseMode) {
			viewLoader.source = 1;
		} else {
			viewLoader.source = AdlibConstants.defaultSource;
		}
		viewLoader.listener = new DravibexLoadListener(this);
	}

	public DravibexAd(Context context, DravibexAdController glc, FrameLayout container) {
		this(context, glc);
		this.container = container;
	}
	
	public final void loadByType() {
		try {
			// A null type, or a type not named here, starts no load and sends no result, so
			// requesting stays set.
			if (adType == AdType.ICON_LEFT || adType == AdType.ICON_RIGHT)
				this.viewLoader.loadAd(100);
			else if (adType == AdType.BANNER)
				this.viewLoader.loadAd(5);
			else if (adType == AdType.INTERSTITIAL)
				this.viewLoader.loadAd(6);
			else if (adType == AdType.INTRO)
				this.viewLoader.loadAd(7);
			else if (adType == AdType.HOME_SECTION)
				this.viewLoader.loadAd(8);
			else if (adType == AdType.VIRTUAL)
				this.viewLoader.loadAd(9);
		} catch (Exception e) {
			AdLogger.getInstance().logException(this.getClass(), e);
			notifyResult(100);
		}
	}
	
	// 내부 결과 코드를 오류 코드로 바꿔 전달한다.
	public final void notifyResult(int errorcode) {
		// Cleared before the callback runs, so a listener can call request again from inside
		// onEvent.
		requesting = false;
		if (callback != null) {
			// Example: onError(300) arrives here as NO_ADS, while 100, 400 and 900 all become
			// INTERNAL_ERROR; any code not listed is dropped without an event.
			switch (errorcode) {
			case 100:
				callback.onEvent(AdErrorCode.INTERNAL_ERROR);
				break;
			case 200:
				callback.onEvent(AdErrorCode.NETWORK_ERROR);
				break;
			case 300:
				callback.onEvent(AdErrorCode.NO_ADS);
				break;
			case 500:
				callback.onEvent(AdErrorCode.NO_ENGINE);
				break;
			case 501:
				callback.onEvent(AdErrorCode.NO_PAK_FILE);
				break;
			case 502:
				callback.onEvent(AdErrorCode.UNSUPPORTED_3D);
				break;
			case 0:
				callback.onEvent(AdErrorCode.LOADING_ERROR);
				break;

			case 400:
				callback.onEvent(AdErrorCode.INTERNAL_ERROR);
				break;
			case 900:
				callback.onEvent(AdErrorCode.INTERNAL_ERROR);
				break;
			default:
				break;
			}
		}
	}

	public final void request(AdType type, LoaderListener loaderlistener) {
		if (!requesting) {
			requesting = true;
			adType = type;

			callback = loaderlistener;

			if (listener != null)
				path = listener.adId;

			// With no controller, path keeps its earlier value; a null path ends the request at
			// once with code 0, which becomes LOADING_ERROR.
			if (path == null) {
				notifyResult(0);
			} else {
				viewLoader.mediaKey = path;
				viewLoader.houseAd = false;
				AdLogger.getInstance().logDebug(this.getClass(), "------------query (3D POP) -----------");
				if (AdConfigManager.getInstance().configLoaded) {
					loadByType();
				} else {
					// new Handler() binds to the calling thread's Looper, so request must run on a
					// thread that has one.
					new Handler().postDelayed(new DelayedLoadRunnable(this), 1000);
				}
			}

		}
	}

}
