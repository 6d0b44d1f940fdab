/*
 * Keeps the HTML ad page in place. Each navigation it starts is stopped and opened through
 * AdConfigManager.openLandingUrl together with the loader's ad url. Finishing a page hides the
 * progress bar.
 */
package com.rentanix.adlib.nativeplayer;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;

final class HtmlWebViewClient extends WebViewClient {
	final HtmlAdLoader loader;

	HtmlWebViewClient(HtmlAdLoader htmlAdLoader) {
		loader = htmlAdLoader;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		AdLogger.getInstance().debug(this.getClass(), "[onPageFinished] url:"+url);
		if(loader.progressBar != null)
			loader.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		AdLogger.getInstance().error(this.getClass(), "[shouldOverrideUrlLoading] url:"+url);
		try
		{
			if (view != null) {
				view.stopLoading();
			}
			
			// An exception from the landing handler is swallowed. The method still returns true,
			// so the WebView never follows the link itself.
			AdConfigManager.getInstance().openLandingUrl(loader.context, url, loader.url, 1, 2, 1);
		}
		catch(Exception e)
		{
		}
		return true;
	}
}
