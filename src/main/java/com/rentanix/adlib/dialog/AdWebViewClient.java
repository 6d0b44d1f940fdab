package com.rentanix.adlib.dialog;

import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of a dialog page: a finished page is told its size, and a link goes to the dialog's
 * handler, which opens it outside the ad.
 */
final class AdWebViewClient extends WebViewClient {
	final AdContainerLayout container;

	AdWebViewClient(AdContainerLayout container) {
		this.container = container;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (container.messageHandler != null) {
			container.messageHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (container.handler != null) {
			container.handler.sendMessage(Message.obtain(container.handler, 20, url));
		}
		return true;
	}
}
