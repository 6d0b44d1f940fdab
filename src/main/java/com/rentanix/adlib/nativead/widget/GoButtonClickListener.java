/*
 * Handles taps on the go button of a NativeAdView according to the ad bound when the tap happens.
 * For a video ad of type 1 it starts the video player activity, passing the play and report URLs,
 * force time, media key and button text, then sends a GET to clickUrl if present. Other video ads
 * and image ads go to their landing URL through AdConfigManager. Without a bound ad it does
 * nothing, and any exception is caught silently.
 */
package com.rentanix.adlib.nativead.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentanix.adlib.AdlibVideoPlayer;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;

final class GoButtonClickListener implements View.OnClickListener {

	/**
	 * Looked up at each tap, so a later setAdsData changes the target; only one of videoAd and
	 * imageAd is set after binding.
	 */
	final NativeAdView view;

	GoButtonClickListener(NativeAdView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		try{
			if (view.videoAd != null) {
				if(view.videoAd.type == 1) {
					Intent intent = new Intent(view.getContext(), AdlibVideoPlayer.class);
					Bundle bundle = new Bundle();
					bundle.putString("play_url", view.videoAd.playUrl);
					bundle.putString("", view.videoAd.placementId);
					bundle.putString("v_report_url", view.videoAd.reportUrl);
					bundle.putInt("force_time", view.videoAd.forceTime);
					bundle.putString("mediaKey", view.mediaKey);
					bundle.putString("btnText", view.videoAd.buttonText);
					bundle.putInt("inventory", 4);
					intent.putExtras(bundle);
					view.getContext().startActivity(intent);
					if (view.videoAd.clickUrl != null) {
						HttpRequestTask httpRequestTask = new HttpRequestTask();
						httpRequestTask.enqueue(view.videoAd.clickUrl, null, HttpMethod.GET);
					}
				} else {
					AdConfigManager.getInstance().openLandingUrl(view.getContext(), view.videoAd.placementId, view.mediaKey, 2, 4, 2);
				}
			} else if (view.imageAd != null) {
				AdConfigManager.getInstance().openLandingUrl(view.getContext(), view.imageAd.placementId, view.mediaKey, 1, 4, 2);
			}
		}catch(Exception e){ }
	}
}
