/*
 * Turns an EX ad's HTML into a WebView placed inside the owner's current BannerWebView. onAdLoaded
 * applies the optional background colour and builds a centred 320 by 50 dp WebView with JavaScript
 * on and file-URL cross access off. It wires up the banner's own client classes, schedules a 4
 * second timeout task and then loads the HTML into the still invisible page. Loader errors and
 * exceptions during this setup send the owner to its next source. A context that fails the display
 * check falls back through the banner view instead.
 */
package com.rentanix.adlib.config.banner;

import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.banner.ui.BannerWebView;
import com.rentanix.adlib.banner.ui.BannerWebViewClient;
import com.rentanix.adlib.banner.ui.LoadTimeoutTask;
import com.rentanix.adlib.banner.ui.PopupChromeClient;
import com.rentanix.adlib.exad.ExAdListener;
import com.rentanix.adlib.exad.view.NonLeakingWebView;
import com.rentanix.adlib.http.AdLogger;

import java.lang.ref.WeakReference;

/**
 * EX 배너 광고의 수신 리스너
 *
 */
final class ExBannerListener implements ExAdListener{
	/**
	 * The owner's webViewRef is read at callback time, so results go into the EX view the owner
	 * created last.
	 */
	final BannerAdView owner;
	ExBannerListener(final BannerAdView owner){
		this.owner = owner;
	}
	
	/**
	 * 광고를 수신 받은 상태
	 * @param adHtml 수신받은 광고 HTML
	 * @param bgColor 배경색
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onAdLoaded(String adHtml, String bgColor) {
		AdLogger.getInstance().log(this.getClass(), "EB-onAdsLoaded:"+adHtml);
		try {
			BannerWebView bannerView = owner.webViewRef.get();
			boolean sufficient = AdConfigManager.getInstance().isDisplayable(bannerView.context);
			// On a failed display check the banner view's fallback() runs instead of a WebView
			// being built.
			if(!sufficient) bannerView.fallback();
			else{
				// A null or empty colour leaves the background untouched. An unparsable one makes
				// Color.parseColor throw, and that is ignored, so destroyed is set only after a
				// successful parse.
				if(bgColor != null && !bgColor.equals("")){
					try{
						bannerView.setBackgroundColor(Color.parseColor(bgColor));
						bannerView.destroyed = true;
					}catch(Exception e){
					}
				}

				NonLeakingWebView webView = new NonLeakingWebView(bannerView.context);
				// The WebView gets a fixed 320 by 50 dp size, centred, whatever the banner view's
				// own width.
				int w = AdConfigManager.getInstance().dipToPx(bannerView.context, 320);
				int h = AdConfigManager.getInstance().dipToPx(bannerView.context, 50);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
				lp.gravity = Gravity.CENTER;
				webView.setLayoutParams(lp);
				webView.setBackgroundColor(Color.TRANSPARENT);
				// setLayerType exists only from API 11, hence the version check.
				if(android.os.Build.VERSION.SDK_INT >= 11) webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
				webView.setVerticalScrollBarEnabled(false);
				webView.setHorizontalScrollBarEnabled(false);
				// Overview mode together with a wide viewport scales the page to fit the fixed
				// box.
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setJavaScriptEnabled(true);
				webView.getSettings().setSupportMultipleWindows(true);
				webView.getSettings().setSupportMultipleWindows(true);
				webView.getSettings().setDefaultTextEncodingName("utf-8");
				// These two settings exist only from API 16; they stop pages loaded from file URLs
				// from reaching other origins or files.
				if(Build.VERSION.SDK_INT >= 16) {
					webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
					webView.getSettings().setAllowFileAccessFromFileURLs(false);
				}
				webView.setWebViewClient(new BannerWebViewClient(bannerView, (byte) 0));
				webView.setWebChromeClient(new PopupChromeClient(bannerView));
				// The banner view keeps only a weak reference; the addView right after holds the
				// WebView strongly while it stays attached.
				bannerView.webViewRef = new WeakReference<NonLeakingWebView>(webView);
				if(bannerView.webViewRef.get() != null){
					bannerView.addView(bannerView.webViewRef.get());
					bannerView.webViewRef.get().setVisibility(View.INVISIBLE);
					bannerView.timeoutHandler = new Handler();
					// The timeout task is posted before loading starts, so it counts the full 4000
					// ms of the load. new Handler() binds to the looper of the thread running this
					// callback.
					bannerView.timeoutHandler.postDelayed(new LoadTimeoutTask(bannerView), 4000);
					bannerView.webViewRef.get().loadDataWithBaseURL("", adHtml, "text/html", "utf-8", null);
				}else{
					bannerView.fallback();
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
	public void onError(int errCode) {
		AdLogger.getInstance().log(this.getClass(), "EB-onError:"+errCode);
		// Any EX error code, whatever its value, advances the owner's chain.
		owner.showNext();
	}
}
