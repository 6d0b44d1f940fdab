package kr.co.sysavan.sscoupon;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the focus on the WebView on touch down and up; the touch still reaches it.
 */
final class FocusTouchListener implements View.OnTouchListener {
    final SSCouponWebView webView;

    FocusTouchListener(SSCouponWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
            if (!v.hasFocus()) {
                v.requestFocus();
            }
            break;
        }
        return false;
    }
}
