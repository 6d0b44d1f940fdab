/*
 * Feeds WebView load progress, reported from 0 to 100, into the browser activity's progress bar.
 */
package com.rentanix.adlib;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    final AdlibWebBrowserActivity activity;

    private ProgressChromeClient(AdlibWebBrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only exposes the private one to the package.
     */
    ProgressChromeClient(AdlibWebBrowserActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void onProgressChanged(WebView webview, int progress) {
        activity.progressBar.setProgress(progress);
    }
}
