package com.rentanix.adlib.exad.view;

import android.content.Context;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * Web client of an ad's web page; it holds its context weakly, so a closed page keeps no
 * Activity alive.
 */
public class AdWebViewClient extends WebViewClient {
	protected final WeakReference<Context> contextRef;

	public AdWebViewClient(Context context) {
		this.contextRef = new WeakReference<Context>(context);
	}
}
