/*
 * Stops a popup WebView as soon as a page starts loading and sends that URL, with the loader's ad
 * url, to AdConfigManager.openLandingUrl. Any exception on the way is ignored.
 */
package com.rentanix.adlib.nativeplayer;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;

final class PopupWebViewClient extends WebViewClient {
	final HtmlChromeClient chromeClient;

	PopupWebViewClient(HtmlChromeClient htmlChromeClient) {
		chromeClient = htmlChromeClient;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		AdLogger.getInstance().debug(this.getClass(), "onPageStarted - url:"+url);

		try
		{
			if (view != null) {
				view.stopLoading();
			}
			
			AdConfigManager.getInstance().openLandingUrl(chromeClient.loader.context, url, chromeClient.loader.url, 1, 2, 1);
		}
		catch(Exception e)
		{
		}
	}
}
