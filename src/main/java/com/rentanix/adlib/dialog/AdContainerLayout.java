/*
 * Hosts an HTML ad page in a NonLeakingWebView inside a white rounded frame, with JavaScript
 * enabled. The interstitial type loads url directly and is visible at once. Any other type loads a
 * local dlg page under the settings' base url, starts invisible, and becomes visible only when
 * AdContainerHandler handles a setHeight report. Bridge runnables change this class's package
 * fields on the main thread, and messages meant for the host go to the Handler given through
 * setHandler.
 */
package com.rentanix.adlib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.rentanix.adlib.AdlibSettings;
import com.rentanix.adlib.exad.view.NonLeakingWebView;

import java.lang.ref.WeakReference;

/**
 * Shows an HTML ad in a WebView, with a JavaScript bridge bound as "gotoAds".
 */
public final class AdContainerLayout extends LinearLayout {

	/**
	 * Host handler given through setHandler; it receives 10 from the page's onClose and from
	 * failed loads, and 20 with a string from the post bridge calls.
	 */
	Handler handler;

	/**
	 * Held weakly; removeWebView destroys the view and clears the reference, after which
	 * AdContainerHandler sees null.
	 */
	WeakReference<NonLeakingWebView> webViewRef = null;
	LinearLayout webContainer = null;
	
	/**
	 * Sizes in dp: widthDp is fixed, heightDp is lowered by setHeight reports, and currentHeightDp
	 * keeps the construction height as the upper bound.
	 */
	int widthDp, heightDp, currentHeightDp;

	/**
	 * Counts reloads after non-positive height reports; AdContainerHandler gives up once it
	 * reaches 2.
	 */
	int reloadCount = 0;

    String adType;
	
	String url;
	AnimationSet animationSet;
	
	/**
	 * Created only for non-interstitial containers; it receives 0 from UpdateSizeRunnable and 1
	 * from SetHeightRunnable.
	 */
	Handler messageHandler;

	private AdContainerLayout(Context context) {
		super(context);
	}

	public AdContainerLayout(Context context, String type, String url, int width, int height) {
		super(context, null);
        this.adType = type;
        this.url = url;
        widthDp = width;
        heightDp = height;
        currentHeightDp = heightDp;
		setGravity(Gravity.CENTER);

		// Played when AdContainerHandler shows the container: a 100 ms fade from half opacity plus
		// growth from 80% size about the center. AnimationSet(false) lets each animation keep its
		// own interpolator.
		Animation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(100);

		ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f,
				1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(100);

		animationSet = new AnimationSet(false);
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(scaleAnimation);

        // Interstitials get a frame 12 px larger than the web view, a 6 px white border on each
        // side, and high render priority.
        if (this.adType.equals("interstitial")) {
            int widthPx = dpToPx(widthDp);
            int heightPx = dpToPx(heightDp);
            webContainer = new LinearLayout(context);
            LayoutParams webContainerLayoutParams = new LayoutParams(widthPx + 12, heightPx + 12);
            webContainer.setLayoutParams(webContainerLayoutParams);
            webContainer.setGravity(Gravity.CENTER);
            webContainer.setBackgroundDrawable(createBackground());

            NonLeakingWebView webView = new NonLeakingWebView(context);
            webViewRef = new WeakReference<NonLeakingWebView>(webView);
            LayoutParams adWebViewLayoutParams = new LayoutParams(widthPx, heightPx);
            webViewRef.get().setLayoutParams(adWebViewLayoutParams);

            webViewRef.get().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            WebSettings adWebViewSettings = webViewRef.get().getSettings();
            adWebViewSettings.setJavaScriptEnabled(true);
            adWebViewSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webViewRef.get().setWebViewClient(new AdWebViewClient(this));
            webViewRef.get().setWebChromeClient(new AdWebChromeClient(this));
            webViewRef.get().addJavascriptInterface(new JsBridge(this), "gotoAds");
            webViewRef.get().loadUrl(this.url);
            webContainer.addView(webView);
            addView(webContainer);
        } else {
            int widthPx = dpToPx(widthDp);
            int heightPx = dpToPx(heightDp);
            webContainer = new LinearLayout(context);
            LayoutParams webContainerLayoutParams = new LayoutParams(widthPx, heightPx);
            webContainer.setLayoutParams(webContainerLayoutParams);
            webContainer.setGravity(Gravity.CENTER);
            webContainer.setBackgroundDrawable(createBackground());

            NonLeakingWebView webView = new NonLeakingWebView(context);
            webViewRef = new WeakReference<NonLeakingWebView>(webView);
            LayoutParams adWebViewLayoutParams = new LayoutParams(widthPx, heightPx);
            webViewRef.get().setLayoutParams(adWebViewLayoutParams);

            webViewRef.get().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            WebSettings adWebViewSettings = webViewRef.get().getSettings();
            adWebViewSettings.setJavaScriptEnabled(true);
            webViewRef.get().setWebViewClient(new AdWebViewClient(this));
            webViewRef.get().setWebChromeClient(new AdWebChromeClient(this));
            webViewRef.get().addJavascriptInterface(new JsBridge(this), "gotoAds");

            webViewRef.get().loadUrl("file://" +
                    AdlibSettings.getInstance().getBaseUrl() + "dlg/" + url + "/" + "ok");
            messageHandler = new AdContainerHandler(this);

            webContainer.addView(webView);
            addView(webContainer);
            // Stays invisible until the page calls setHeight and AdContainerHandler sizes and
            // shows it.
            setVisibility(View.INVISIBLE);
        }
	}

    final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * The radii are raw pixels (10), not dp, so the corners look smaller on denser screens.
     */
    private static ShapeDrawable createBackground() {
        float[] outside = new float[] {10, 10, 10, 10, 10, 10, 10, 10 };
        RoundRectShape rr = new RoundRectShape(outside, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(Color.WHITE);
        return drawable;
    }

	/**
	 * Removes and destroys the web view and drops both references; a second call finds webViewRef
	 * null and does nothing.
	 */
	public final void removeWebView() {
		if (webViewRef != null) {
			removeView(webContainer);
            if (webViewRef.get() != null) {
                removeView(webViewRef.get());
                webViewRef.get().removeAllViews();
                webViewRef.get().destroy();
                webViewRef.clear();
            }
			webContainer = null;
			webViewRef = null;
		}
	}

	public final void setHandler(Handler msgHandler){
		this.handler = msgHandler;
	}
}
