package com.rentanix.adlib;

import android.content.Context;
import android.webkit.WebView;

/**
 * Web view of the landing-page browser: no zoom, and it takes the focus when touched so that
 * forms get the keyboard.
 */
public final class AdlibNoZoomWebView extends WebView {
	public AdlibNoZoomWebView(Context context) {
		super(context);
		getSettings().setSupportZoom(false);
		getSettings().setBuiltInZoomControls(false);
		setOnTouchListener(new WebViewFocusListener(this));
	}
}
