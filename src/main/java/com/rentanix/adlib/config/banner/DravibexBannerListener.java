/*
 * Receives Dravibex ad results and turns a received JSON ad into a running engine view inside the
 * owner's current DravibexBannerView. onReceived copies the ad's fields onto that view and checks
 * the engine version and path from the shared config. It then starts the engine with a metadata
 * map and shows the view only when the engine returns "0" and setup succeeds. Other failures
 * inside the inner block close the view. Loader errors, and exceptions outside the inner block,
 * advance the owner to its next source.
 */
package com.rentanix.adlib.config.banner;

import android.app.Activity;
import android.view.View;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.banner.ui.DravibexBannerView;
import com.rentanix.adlib.dravibex.AdListener;
import com.rentanix.adlib.dravibex.view.ViewDravibexOld;
import com.rentanix.adlib.http.AdLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class DravibexBannerListener implements AdListener{
	/**
	 * The listener reads owner.dravibexRef at callback time, so it fills whichever Dravibex view
	 * the owner created last.
	 */
	final BannerAdView owner;
	
	DravibexBannerListener(final BannerAdView owner){
		this.owner = owner;
	}
	
	/**
	 * 광고를 수신 받은 상태
	 * @param jsonObj 수신받은 Json
	 */
	@Override
	public void onReceived(JSONObject jsonObj) {
		AdLogger.getInstance().log(this.getClass(), "GB-onAdsLoaded:"+jsonObj);
		try {
			DravibexBannerView bannerView = owner.dravibexRef.get();
			// A context that fails the display check has its view closed without touching the
			// engine.
			boolean sufficient = AdConfigManager.getInstance().isDisplayable(bannerView.context);
			if(!sufficient) bannerView.close();
			else{
				// The engine view is created once per banner view and reused on later results.
				if(bannerView.dravibexView == null){
					bannerView.dravibexView = new ViewDravibexOld(bannerView.context, null);
				}
				try {
					JSONObject ad = jsonObj.getJSONObject("ad");
					// cg_time, cg_ircnt, rule, view and interaction are optional: when one is
					// absent or of the wrong type, its field keeps its previous value. imp is
					// required, and if it is missing the inner catch closes the view.
					try {bannerView.maxTicks = ad.getInt("cg_time");} catch (Exception e) {}
					try {bannerView.requiredInteractions = ad.getInt("cg_ircnt");} catch (Exception e) {}
					bannerView.trackingUrl = ad.getString("imp");
					try {bannerView.actions = ad.getJSONObject("rule");} catch (Exception e) {}
					try {bannerView.reportUrl = ad.getString("view");} catch (Exception e) {}
					try {bannerView.interactionUrl = ad.getString("interaction");} catch (Exception e) {}

					int ver = AdConfigManager.getInstance().adConfig.getEngineVersion();
					String path = AdConfigManager.getInstance().adConfig.getEnginePath();
					AdLogger.getInstance().debug(bannerView.getClass(), "b ver >>> "+ver);
					AdLogger.getInstance().debug(bannerView.getClass(), "b path >>> "+path);
					// A zero version or null path closes the view before the content path is read.
					if(ver == 0 || path == null){
						bannerView.close();
					}else{
						// A missing pak_path makes getString throw, which the inner catch handles
						// by closing the view.
						String pakPath = jsonObj.getString("pak_path");
						if(pakPath == null){
							bannerView.close();
						}else{
							// The engine gets its version, its location and the content package
							// path from the response.
							Map<String, String> metaMap = new HashMap<String, String>();
							metaMap.put("ENGINE_VERSION", ""+AdConfigManager.getInstance().adConfig.getEngineVersion());
							metaMap.put("ENGINE_PATH", AdConfigManager.getInstance().adConfig.getEnginePath());
							metaMap.put("CONTENTS_PATH", jsonObj.getString("pak_path"));

							// The context is cast to Activity, so a non-Activity context throws
							// here and closes the view; only the result string "0" counts as
							// success.
							bannerView.payload = bannerView.dravibexView.initDravibex((Activity)bannerView.context, bannerView, metaMap);
							AdLogger.getInstance().debug(bannerView.getClass(), "[GB] rltDravibex : "+bannerView.payload);
							if(bannerView.payload != null && bannerView.payload.equals("0")){
								// Setup attaches the engine using the banner view's listener; only
								// on success is the view made visible and resumed.
								boolean res = AdConfigManager.getInstance().setupDravibexView(bannerView, bannerView.listener);
								if(res){
									bannerView.setVisibility(View.VISIBLE);
									bannerView.resume();
								}else{
									bannerView.close();
								}
							}else{
								bannerView.close();
							}
						}
					}
				} catch (Exception e) {
					// Failures while parsing or setting up close only the dravibex view and do not
					// advance the chain.
					AdLogger.getInstance().logException(bannerView.getClass(), e);
					bannerView.close();
				}
			}
		} catch (Exception e) {
			AdLogger.getInstance().logException(this.getClass(), e);
			owner.showNext();
		}
	}

	/**
	 * 에러를 수신 받은 상태
	 * @param errCode 에러코드
	 */
	@Override
	public void onFailed(int errCode) {
		AdLogger.getInstance().log(this.getClass(), "GB-onError:"+errCode);
		// Any Dravibex error moves on to the next entry.
		owner.showNext();
	}
}
