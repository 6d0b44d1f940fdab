/*
 * Shows an HTML ad in a WebView sized to the scaled dimensions inherited from BaseAdView.
 * parseAdData must run first: it keeps the HTML and adds the WebView and an invisible progress
 * bar. Without it, show() only refreshes. show() resizes the WebView, shows the bar and loads the
 * HTML. HtmlWebViewClient and HtmlChromeClient hide the bar and send every navigation or popup to
 * the landing-page handler. hide() destroys both views and also runs when the loader leaves the
 * window.
 */
package com.rentanix.adlib.nativeplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.rentanix.adlib.BaseAdView;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.exad.view.NonLeakingWebView;

public final class HtmlAdLoader extends BaseAdView {

	Context context = null;
	String url = null;
	
	ProgressBar progressBar = null;
	private String htmlData = null;
	
	private NonLeakingWebView webView;

	public HtmlAdLoader(Context context, String url) {
		super(context);
		this.context = context;
		this.url = url;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

    @Override
    protected void onDetachedFromWindow() {
        // Detaching destroys the WebView, so showing again needs a new parseAdData call.
        hide();
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
    
    @Override
    public boolean parseAdData(Object data) {
		// Starts as true and becomes false only on an exception, for example when data is not a
		// String.
		boolean parsed = true;
		try
		{
			this.htmlData = (String) data;

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(this.scaledWidth, this.scaledHeight);
			lp.gravity = Gravity.CENTER;
			
			NonLeakingWebView view = new NonLeakingWebView(this.getContext());
			
			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(this.scaledWidth, this.scaledHeight);
			lp2.gravity = Gravity.CENTER;
			view.setLayoutParams(lp2);
			view.setBackgroundColor(Color.BLACK);
			if(Build.VERSION.SDK_INT >= 11)
			{
				// On API 11 and above the WebView draws in a software layer.
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
			view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			view.setVerticalScrollBarEnabled(false);
			view.setHorizontalScrollBarEnabled(false);
			view.getSettings().setLoadWithOverviewMode(true);
			view.getSettings().setUseWideViewPort(true);
			view.getSettings().setJavaScriptEnabled(true);
			// With multiple windows on, window.open in the ad reaches
			// HtmlChromeClient.onCreateWindow instead of opening in place.
			view.getSettings().setSupportMultipleWindows(true);
			view.getSettings().setDefaultTextEncodingName("utf-8");
			view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			
			if(Build.VERSION.SDK_INT >= 16)
			{
				// On API 16 and above, scripts in file URLs may not read other file or universal
				// URLs.
				view.getSettings().setAllowUniversalAccessFromFileURLs(false);
				view.getSettings().setAllowFileAccessFromFileURLs(false);
			}
			
			view.setWebViewClient(new HtmlWebViewClient(this));
			view.setWebChromeClient(new HtmlChromeClient(this));
			
			webView = view;
			addView(webView);

			progressBar = new ProgressBar(context);
			FrameLayout.LayoutParams lip = new FrameLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT );
			lip.gravity = Gravity.CENTER;
			progressBar.setLayoutParams(lip);
			// Stays invisible until show() makes it visible.
			progressBar.setVisibility(View.INVISIBLE);
			addView(progressBar);
		}catch(Exception e)
		{
			parsed = false;
		}
		
		return parsed;
	}
    
    @Override
    public void show() {
		refresh();
		
		if(webView != null)
		{
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)webView.getLayoutParams();
			
			// The WebView takes the scaled size current at show time, not the size it had at parse
			// time.
			layoutParams.width = this.scaledWidth;
			layoutParams.height = this.scaledHeight;
			
			layoutParams.gravity = Gravity.CENTER;
			
			webView.setLayoutParams(layoutParams);
			
			// The no-argument Handler binds to the calling thread's Looper, so show() must run on
			// a Looper thread such as the UI thread.
			new Handler().postDelayed(new HideProgressRunnable(this), 3000);
			
			if(progressBar != null)
				progressBar.setVisibility(View.VISIBLE);
			// The HTML is loaded as UTF-8 text with an empty base URL.
			webView.loadDataWithBaseURL("", htmlData, "text/html", "utf-8", null);
		}
		
	}

	@Override
	public void hide() {
		try {
			if (webView != null) {
				webView.stopLoading();
				AdConfigManager.getInstance().destroyView(webView);
				webView = null;
			}
		}catch (Exception e){
		}
		// The progress bar is passed to destroyView even when the WebView was already gone.
		AdConfigManager.getInstance().destroyView(progressBar);
	}
}
