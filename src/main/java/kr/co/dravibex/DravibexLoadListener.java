/*
 * Receives the AdLoader's result for one DravibexAd request and turns it into onLoaded or a code
 * for notifyResult. onAdsLoaded first checks that the config has a positive engine version and an
 * engine path and that the inventory has pak_path. It then lets the controller parse the inventory
 * and maps the returned status string to a code. onError passes the loader's code through
 * unchanged.
 */
package kr.co.dravibex;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.dravibex.AdListener;
import com.rentanix.adlib.http.AdLogger;

import org.json.JSONObject;

final class DravibexLoadListener implements AdListener {

	final DravibexAd ad;

	DravibexLoadListener(final DravibexAd glc) {
		this.ad = glc;
	}

	@Override
	public final void onAdsLoaded(JSONObject inventory) {

		boolean isSuccessParse = false;
		try {
			AdLogger.getInstance().log(this.getClass(), "GI-onAdsLoaded:" + inventory.toString());

            int ver = AdConfigManager.getInstance().adConfig.getEngineVersion();
            String path = AdConfigManager.getInstance().adConfig.getEnginePath();
            AdLogger.getInstance().logDebug(this.getClass(), "i ver >>> " + ver);
            AdLogger.getInstance().logDebug(this.getClass(), "i path >>> " + path);
            AdLogger.getInstance().logDebug(this.getClass(), "i pakpath >>> " + inventory.getString("pak_path"));

            // Example: engine version 0 leaves isSuccessParse false, and the load ends with 500,
            // reported as NO_ENGINE.
            if(ver > 0 && path != null && inventory.getString("pak_path") != null){
                isSuccessParse = true;
            }

		} catch (Exception e) {
			// A missing pak_path makes getString throw, so 400 is reported here and the
			// load ends without any further result.
			AdLogger.getInstance().logException(this.getClass(), e);
			this.ad.notifyResult(400);
			return;
		}

		if (isSuccessParse) {
			// Cleared here because the "0" branch calls onLoaded directly and never goes through
			// notifyResult.
			ad.requesting = false;
			String parseStatus = "";
			try {
				if (this.ad.listener != null){
					parseStatus = this.ad.listener.parseAdData(inventory);
					this.ad.listener.setActionListener(this.ad);
				}
				// With no controller, parseStatus stays "" and maps to 100; "1" to "4" map to 501,
				// 0, 500 and 502, so "2" becomes LOADING_ERROR.
				if (parseStatus.equals("0")) {
					if (this.ad.callback != null){
						this.ad.callback.onLoaded();
					}

				} else if (parseStatus.equals("1")) {
					this.ad.notifyResult(501);
				}	else if (parseStatus.equals("2")) {
					this.ad.notifyResult(0);
				}	else if (parseStatus.equals("3")){
					this.ad.notifyResult(500);
				}	else if (parseStatus.equals("4")){
					this.ad.notifyResult(502);
				}else{
					this.ad.notifyResult(100);
				}

			} catch (Exception e) {
				AdLogger.getInstance().logException(this.ad.getClass(), e);
				// An exception while parsing or inside a callback is reported as 0, LOADING_ERROR.
				this.ad.notifyResult(0);
			}
		} else {
			this.ad.notifyResult(500);
		}

	}

	@Override
	public final void onError(int errorNum) {

		AdLogger.getInstance().log(this.getClass(), "DI-onError:" + errorNum);
		this.ad.notifyResult(errorNum);
	}
}
