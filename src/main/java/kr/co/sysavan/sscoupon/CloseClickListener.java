package kr.co.sysavan.sscoupon;

import android.view.View;

/**
 * The failure page's OK button. Does nothing until initialize has set a callback.
 */
final class CloseClickListener implements View.OnClickListener {
    final SSCouponWebView webView;

    CloseClickListener(SSCouponWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(final View v) {
        if (webView.callback != null) webView.callback.close();
    }
}
