/*
 * Drives one banner slot through an ordered list of ad-source codes. For each attempt it creates
 * one child view and hands the request to the matching loader. query() resets the cursor to the
 * first entry and calls loadAdAt. The listeners and onAdFailed call showNext(), which moves
 * currentIndex forward until the list runs out and failed() is called. The requesting flag blocks
 * overlapping queries, and only failed() and setRefresh() clear it. Weak references hold the child
 * views so that pause and resume reach the ones created by the current query.
 */
package com.rentanix.adlib.config.banner;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.rentanix.adlib.AdFormat;
import com.rentanix.adlib.AdlibAdController;
import com.rentanix.adlib.AdlibSettings;
import com.rentanix.adlib.SubAdlibAdViewCore;
import com.rentanix.adlib.TransitionType;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.banner.ui.BannerWebView;
import com.rentanix.adlib.banner.ui.DravibexBannerView;
import com.rentanix.adlib.banner.ui.VideoBannerView;
import com.rentanix.adlib.exad.ExAdLoader;
import com.rentanix.adlib.dravibex.AdLoader;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.nativead.NativeAdLoader;
import com.rentanix.adlib.tracking.ImpressionTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Banner container that tries ad sources in a configured order ("10" native, "20" EX, "30"
 * Dravibex). On a failed source it moves to the next entry, and it reports failed() once the list
 * is used up.
 */
public final class BannerAdView extends SubAdlibAdViewCore implements AdEventListener {

	/**
	 * Leaves the controller, the order list source and the loaders unset; only the three-argument
	 * constructor wires them up.
	 */
	private BannerAdView(Context context) {
		super(context);
	}

	/**
	 * Builds the order list before the loaders exist, then creates one loader per source. Each
	 * loader shares the house-ad flag and reports to a listener that points back at this view. A
	 * started controller switches the native loader to mode 1.
	 */
	public BannerAdView(Context context, AdlibAdController controller, boolean houseAd) {
		super(context);
		this.context = context;
		this.controller = controller;
		this.houseAd = houseAd;

		currentIndex = 0;

		this.loadOrderList();

		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);

		nativeLoader = new NativeAdLoader(this.context);
		nativeLoader.houseAd = this.houseAd;
		if(this.controller.started) nativeLoader.mode = 1;
		else nativeLoader.mode = AdlibConstants.NATIVE_BANNER_TYPE;
		nativeLoader.adListener = new NativeBannerListener(this);

		exAdLoader = new ExAdLoader(this.context);
		exAdLoader.adType = AdlibConstants.EX_BANNER_TYPE;
		exAdLoader.houseAd = this.houseAd;
		exAdLoader.listener = new ExBannerListener(this);

		dravibexLoader = new AdLoader(this.context);
		dravibexLoader.source = AdlibConstants.DRAVIBEX_BANNER_TYPE;
		dravibexLoader.houseAd = this.houseAd;
		if(this.controller.started) dravibexLoader.source = 1;
		else dravibexLoader.source = AdlibConstants.DRAVIBEX_BANNER_TYPE;
		dravibexLoader.listener = new DravibexBannerListener(this);
	}

	/**
	 * Position in bannerOrders of the source being tried; it is reset to 0 by query() and only
	 * ever increased by showNext().
	 */
	private int currentIndex = 0;
	/**
	 * Holds source codes as strings, parsed with Integer.parseInt in loadAdAt. loadOrderList can
	 * replace this object with the list returned by AdConfigManager.
	 */
	private ArrayList<String> bannerOrders = new ArrayList<String>();
	private String adlibKey;
	private Context context;
	private AdlibAdController controller;
	private boolean houseAd;
	private NativeAdLoader nativeLoader;
	private ExAdLoader exAdLoader;
	private AdLoader dravibexLoader;

	/**
	 * 받은 순서를 저장해 놓는다.
	 */
	private void loadOrderList() {
		this.bannerOrders.clear();
		// A started controller limits the slot to the native source alone; otherwise the
		// configured order replaces this list object.
		if(this.controller.started) this.bannerOrders.add("10");
		else this.bannerOrders = AdConfigManager.getInstance().getBannerOrders();
		if (this.bannerOrders!=null && this.bannerOrders.size() != 0) {
			AdLogger.getInstance().debug(this.getClass(), "adlibAdList:" + this.bannerOrders.size());
			for(int i=0;i<this.bannerOrders.size();i++){
				AdLogger.getInstance().debug(this.getClass(), "adlibAdList[" + i + "]:" + this.bannerOrders.get(i));
			}
		}
	}

	/**
	 * 현재 순번의 광고를 호출
	 */
	private void loadAdAt(int index) {
		// Every branch either hands off to a loader, whose listener later calls showNext or a view
		// callback, or calls failed() directly. Any exception, including a non-numeric code or an
		// index outside the list, also ends in failed() rather than moving on to the next entry.
		try {
			AdConfigManager manager = AdConfigManager.getInstance();
			// Native and EX children fill the width at 50 dp tall; the Dravibex child gets no
			// layout params here.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, manager.dipToPx(this.context, 50));
			switch (Integer.parseInt(this.bannerOrders.get(index))) {
			case 10: // 네이티브 배너
				// The new view is held only weakly, but the addView below keeps it reachable while
				// it stays in this layout.
				videoRef = new WeakReference<VideoBannerView>(new VideoBannerView(this, this.context, adlibKey));
				if(videoRef.get() != null){
					videoRef.get().setLayoutParams(params);
					// Children start invisible; onAdViewReady is what makes a view visible.
					videoRef.get().setVisibility(View.INVISIBLE);
					this.addView(videoRef.get());
					if (AdlibSettings.getInstance().extendedRequest) nativeLoader.requestAd(3, 1);
					else nativeLoader.requestAd(1, 1);
				}else failed();
				break;
			case 20: // EX 배너
				webViewRef = new WeakReference<BannerWebView>(new BannerWebView(this, this.context, adlibKey));
				if(webViewRef.get() != null){
					webViewRef.get().setLayoutParams(params);
					webViewRef.get().setVisibility(View.INVISIBLE);
					this.addView(webViewRef.get());
					exAdLoader.loadAd(1);
				}else failed();
				break;
			case 30: // Dravibex 배너
				dravibexRef = new WeakReference<DravibexBannerView>(new DravibexBannerView(this, this.context, adlibKey));
				if(dravibexRef.get() != null){
					this.addView(dravibexRef.get());
					dravibexLoader.loadAd(1);
				}else failed();
				break;
			// An unknown code fails the whole query instead of skipping to the next entry.
			default:
				failed();

				break;
			}
		} catch (Exception e) {
			AdLogger.getInstance().logException(getClass(), e);
			failed();
		}
	}

	/**
	 * 다음 순번의 광고로 전환
	 */
	public final void showNext() {
		// With three entries and currentIndex 2, the check 2 < 2 is false, so failed() ends the
		// query. From index 0 or 1 the cursor moves forward and loads that entry.
		if (currentIndex < this.bannerOrders.size() - 1) {
			currentIndex++;
			loadAdAt(currentIndex);
		} else{
			failed();
		}
	}

	/**
	 * 첫번째 광고 순번부터 호출
	 */
	@Override
	public final void query () {
		AdLogger.getInstance().debug(this.getClass(), "------------query banner-----------");
		// Repeated query() calls while a request is in flight are ignored until failed() or
		// setRefresh() clears the flag.
		if(requesting) return;
		requesting = true;

		currentIndex = 0;
		// Without a controller, adlibKey keeps the value from an earlier query.
		if(this.controller != null) adlibKey = this.controller.getAdlibKey();
		if(adlibKey==null){
			failed();
		}else{
			nativeLoader.mediaKey = adlibKey;
			exAdLoader.mediaKey = adlibKey;
			dravibexLoader.mediaKey = adlibKey;

			// Dropping these references means pause and resume reach only views created from here
			// on. The old views stay in the layout until clearAdView() removes them.
			if(videoRef != null){
				videoRef.clear();
				videoRef = null;
			}
			if(webViewRef != null){
				webViewRef.clear();
				webViewRef = null;
			}
			if(dravibexRef != null){
				dravibexRef.clear();
				dravibexRef = null;
			}
			// The list is reloaded only when it is empty; a second empty result ends in failed().
			if(this.bannerOrders == null || this.bannerOrders.size() == 0)
				this.loadOrderList();
			if (this.bannerOrders==null || this.bannerOrders.size() == 0){
				failed();
			}else{
				startLoading();
				loadAdAt(currentIndex);
			}
		}
	}

	/**
	 * 광고 호출 중지
	 */
	@Override
	public final void clearAdView () {	
		removeAllViews();
		super.clearAdView();
	}
	
	WeakReference<BannerWebView> webViewRef;
	WeakReference<VideoBannerView> videoRef;
	WeakReference<DravibexBannerView> dravibexRef;

	private boolean requesting = false;

	/**
	 * 광고 호출 중복 방지
	 */
	@Override
	public final void failed() {
		// The flag is cleared before the superclass reports failure, so a query() started from
		// within that report is not swallowed by the guard.
		requesting = false;
		super.failed();
	}

	/**
	 * 광고의 리플래시 설정
	 * @param interval 리플래시 주기
	 */
	public final void setRefresh (int interval) {	
		// Clearing requesting here is what lets the next query() run after a successful load.
		requesting = false;
		if (this.controller != null) this.controller.setRefreshInterval(interval);
		applyRefresh();
	}

	/**
	 * 광고에 애니메이션 효과를 설정한다.
	 */
	public final void animateView(View nextView) {
		// The transition comes from the controller's adState; any other value leaves the view
		// without animation.
		if (this.controller == null) return;
		TransitionType animationType = this.controller.adState;
		if (animationType == TransitionType.SLIDE_LEFT_TO_RIGHT) {	
			// Slides in from one full parent width to the left and ends at its layout position
			// after 300 ms.
			TranslateAnimation tanim = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, (float) -1.0,
					Animation.RELATIVE_TO_PARENT, (float) 0.0,
					Animation.RELATIVE_TO_PARENT, (float) 0.0,
					Animation.RELATIVE_TO_PARENT, (float) 0.0);
			tanim.setDuration(300);
			tanim.setFillAfter(true);
			nextView.startAnimation(tanim);
		}else if (animationType == TransitionType.SLIDE_RIGHT_TO_LEFT) {	
			// Mirror of the case above, sliding in from one parent width to the right.
			TranslateAnimation tanim = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, (float) 1.0,
					Animation.RELATIVE_TO_PARENT, (float) 0.0,
					Animation.RELATIVE_TO_PARENT, (float) 0.0,
					Animation.RELATIVE_TO_PARENT, (float) 0.0);
			tanim.setDuration(300);
			tanim.setFillAfter(true);
			nextView.startAnimation(tanim);
		}else if (animationType == TransitionType.ROTATE) {
			// Squeezes the view horizontally about its centre. Repeat count 2 in REVERSE mode
			// gives three 200 ms passes (shrink, grow, shrink), 600 ms in all. fillAfter false
			// drops the final collapsed state, so the view shows at full width afterwards.
			ScaleAnimation tanim=new ScaleAnimation(1.0f, 0, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			tanim.setRepeatCount(2);
			tanim.setRepeatMode(Animation.REVERSE);
			tanim.setDuration(200);
			tanim.setFillAfter(false);
			nextView.startAnimation(tanim);
		}
	}

	/**
	 * Dravibex 광고뷰의 생명 주기 메소드
	 */
	@Override
	public final void resumeAd() {
		// Each child is reached only if its reference is set and not yet cleared; exceptions from
		// child views are swallowed here.
		try {
			if (dravibexRef != null && dravibexRef.get() != null) dravibexRef.get().resume();
			if (videoRef != null && videoRef.get() != null)	videoRef.get().resume();
			if (webViewRef != null && webViewRef.get() != null)	webViewRef.get();
		} catch (Exception e) {}
	}

	/**
	 * Dravibex 광고뷰의 생명 주기 메소드
	 */
	@Override
	public final void pauseAd() {
		try {
			if (dravibexRef != null && dravibexRef.get() != null) dravibexRef.get().pause();
			if (videoRef != null && videoRef.get() != null)	videoRef.get().pause();
			if (webViewRef != null && webViewRef.get() != null)	webViewRef.get();
		} catch (Exception e) {}
	}

	public final void clearTimer(){
		if (this.controller != null)this.controller.clearRequestTimer();
	}

	/*
	 * Results of the banner views.
	 */
	@Override
	public final void onAdLoaded() {
		// After a click the next ad is due at once.
		clearTimer();
	}

	@Override
	public final void onAdFailed() {
		// A child view that could not show its ad moves the chain to the next source.
		showNext();
	}

	@Override
	public final void onAdViewReady(View view) {
		// Visibility, the animation, gotAd() and one impression happen together once a child has
		// its content. The house-ad flag picks which of two codes the impression carries.
		view.setVisibility(View.VISIBLE);
		animateView(view);
		gotAd();
		ImpressionTracker.getInstance(this.context).sendImpression(adlibKey, AdFormat.BANNER, this.houseAd ? "711" : "7");
	}

	@Override
	public final void onAdDataLoaded(int seconds) {
		// The seconds from the ad data become the refresh interval, which also clears requesting.
		setRefresh(seconds);
	}

	@Override
	public final void onRelease() {
		clearAdView();
	}
}
