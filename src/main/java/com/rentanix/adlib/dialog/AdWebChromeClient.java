package com.rentanix.adlib.dialog;

import android.webkit.WebChromeClient;

/**
 * Chrome client of a dialog page.
 */
final class AdWebChromeClient extends WebChromeClient {
	final AdContainerLayout container;

	AdWebChromeClient(AdContainerLayout container) {
		this.container = container;
	}
}
