package com.rentanix.adlib.exad.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * WebView of an HTML ad, made on the application context so a finished ad keeps no Activity
 * alive.
 */
public class NonLeakingWebView extends WebView {
	public NonLeakingWebView(Context context) {
		super(context.getApplicationContext());
	}
}
