package com.rentanix.adlib.nativeplayer;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Handles popups and load progress for the HTML ad. window.open gets a new WebView that is never
 * shown; its PopupWebViewClient sends the first URL to the landing handler. Reaching 100 percent
 * progress hides the loader's progress bar.
 */
final class HtmlChromeClient extends WebChromeClient {
	final HtmlAdLoader loader;

	HtmlChromeClient(HtmlAdLoader htmlAdLoader) {
		loader = htmlAdLoader;
	}

	@Override
	public final boolean onCreateWindow(final WebView view, final boolean dialog,
			final boolean userGesture, final Message resultMsg) {
		final WebView newWebView = new WebView(loader.getContext());
		newWebView.setWebViewClient(new PopupWebViewClient(this));
		final WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(newWebView);
		// Sending resultMsg hands the new WebView back to the requesting page, and returning true
		// accepts the popup.
		resultMsg.sendToTarget();
		return true;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if(progress == 100)
		{
			if(loader.progressBar != null)
				loader.progressBar.setVisibility(View.GONE);
		}
		
		super.onProgressChanged(view, progress);
	}
}
