/*
 * Turns a native ad response into an image inside the owner's current VideoBannerView. onAdsLoaded
 * parses the JSON through NativeAdManager, stores the result on the view and applies an optional
 * background colour. It then adds a hidden, centred 320 by 50 dp ImageView, records video data
 * when the ad is a VideoAd and starts a 2 second timeout. Last, it asks AdConfigManager to load
 * the banner image, with a ContentImageListener receiving the result. Loader errors and exceptions
 * in this setup move the owner to its next source.
 */
package com.rentanix.adlib.config.banner;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.banner.ui.ContentImageListener;
import com.rentanix.adlib.banner.ui.TimeoutRunnable;
import com.rentanix.adlib.banner.ui.VideoBannerView;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.nativead.NativeAdListener;
import com.rentanix.adlib.nativead.NativeAdManager;
import com.rentanix.adlib.nativead.model.AdConfig;
import com.rentanix.adlib.nativead.model.VideoAd;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 네이티브 배너 광고의 수신 리스너
 *
 */
final class NativeBannerListener implements NativeAdListener{
	final BannerAdView owner;
	NativeBannerListener(final BannerAdView owner){
		this.owner = owner;
	}
	/**
	 * 네이티브 광고를 수신 받은 상태
	 * @param resultJson 수신받은 네이티브 광고
	 */
	@Override
	public void onAdsLoaded(JSONObject resultJson) {
		NativeAdManager manager = NativeAdManager.getInstance();
		// Parsing and its log line sit outside the try, so an exception from parseAd, or from
		// toString on a null result, reaches the caller instead of advancing the chain.
		AdConfig adConfig = manager.parseAd(resultJson);

		AdLogger.getInstance().log(this.getClass(), "NB-onAdsLoaded:"+adConfig.toString());
		try {
			VideoBannerView videoView = owner.videoRef.get();
			boolean sufficient = AdConfigManager.getInstance().isDisplayable(videoView.context);
			// A context that fails the display check goes to the view's fallback() and gets no
			// image.
			if(!sufficient) videoView.fallback();
			else{
				videoView.nativeAd = adConfig;

				// A null or empty colour skips this step; a bad colour string makes parseColor
				// throw, and muted is then left unset.
				if(videoView.nativeAd.backgroundColor != null && !videoView.nativeAd.backgroundColor.equals("")){
					try{
						videoView.setBackgroundColor(Color.parseColor(videoView.nativeAd.backgroundColor));
						videoView.muted = true;
					}catch(Exception e){}
				}

				ImageView imageView = new ImageView(videoView.context);
				imageView.setBackgroundColor(Color.TRANSPARENT);
				int w = AdConfigManager.getInstance().dipToPx(videoView.context, 320);
				int h = AdConfigManager.getInstance().dipToPx(videoView.context, 50);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
				lp.gravity = Gravity.CENTER;
				imageView.setLayoutParams(lp);
				imageView.setVisibility(View.INVISIBLE);
				videoView.imageRef = new WeakReference<ImageView>(imageView);

				if(videoView.imageRef.get() != null){
					// Only VideoAd results set videoReady, with their imageUrl becoming the video
					// URL along with the media type; other ads leave these fields as they were.
					if(videoView.nativeAd instanceof VideoAd){
						videoView.videoReady = true;
						videoView.videoUrl = ((VideoAd) videoView.nativeAd).imageUrl;
						videoView.mediaType = ((VideoAd) videoView.nativeAd).type;
					}
					videoView.addView(videoView.imageRef.get());
					videoView.handler = new Handler();
					// The 2000 ms timeout is posted before the image load starts; new Handler()
					// binds to the looper of the calling thread.
					videoView.handler.postDelayed(new TimeoutRunnable(videoView), 2000L);
					AdConfigManager.getInstance().
					loadImage(videoView.nativeAd.bannerImageUrl, videoView.imageRef.get(), new ContentImageListener(videoView));
				}
			}
		} catch (Exception e) {
			AdLogger.getInstance().logException(this.getClass(), e);
			owner.showNext();
		}
	}


	/**
	 * 에러를 수신 받은 상태
	 * @param errorCode 에러코드
	 */
	@Override
	public void onError(int errorCode) {
		AdLogger.getInstance().log(this.getClass(), "NB-onError:"+errorCode);
		// Any native error code advances the owner's chain.
		owner.showNext();
	}

	/**
	 * The extra-ad and request start and finish callbacks do nothing; only the main result and its
	 * error affect this banner.
	 */
	public void onExtraAdsLoaded(JSONObject resultJson) {
	}

	public void onRequestFinished() {
	}

	public void onRequestStarted() {
	}

	public void onExtraError(int errorCode) {
	}
}
