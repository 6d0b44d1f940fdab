package com.dalsalio.TrustDefenderMobile;

import android.os.AsyncTask;
import android.webkit.WebView;

/**
 * The WebViewDestroyTask will fully destroy the existing WebView object, releasing memory.
 */
final class WebViewDestroyTask extends AsyncTask {

    private WebView webView;

    private Void setWebView(WebView... webViews) {
        webView = webViews[0];

        return null;
    }

    private void destroyWebView() {
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Stores the WebView passed to the task; the WebView is destroyed afterwards in
     * onPostExecute.
     *
     * @param params the WebView to destroy
     * @return null
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        // Only the first element is kept; execute must receive a non-empty WebView array or this
        // throws.
        webView = ((WebView[]) params)[0];

        return null;
    }

    /**
     * Runs on the UI thread, which WebView calls require; children are detached before destroy.
     */
    @Override
    protected final void onPostExecute(Object v) {
        webView.removeAllViews();
        webView.destroy();
    }
}
