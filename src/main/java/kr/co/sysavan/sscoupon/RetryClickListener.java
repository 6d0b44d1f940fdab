package kr.co.sysavan.sscoupon;

import android.view.View;

/**
 * The failure page's retry button: loads the current URL again.
 */
final class RetryClickListener implements View.OnClickListener {
    final SSCouponWebView webView;

    RetryClickListener(SSCouponWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(final View v) {
        webView.goBackAndReload();
    }
}
