package kr.co.sysavan.sscoupon;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.sysavan.sspatcher.Logger;

/**
 * Shows the loading and failure overlays of an SSCouponWebView and runs the page's commands:
 * sscoupon://?action=close, sscoupon://?action=apply&coupon_code=..&item_id=.. and
 * sscoupon://?action=error&code=.. (one of CouponCallback's error codes).
 */
final class CouponWebViewClient extends WebViewClient {

    private static final String TAG = "sscoupon";

    final SSCouponWebView webView;

    CouponWebViewClient(SSCouponWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.setLoadingNowPageVisible(true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A page that reported an error keeps the failure overlay.
        if (webView.loading) {
            webView.loading = false;
            webView.setLoadingFailPageVisible(false);
        }
        // The pending flag is cleared on every finish, set or not, so a history clear applies to
        // the next load that finishes, even a failed one.
        if (webView.clearHistoryPending) {
            view.clearHistory();
        }
        webView.clearHistoryPending = false;
        webView.setLoadingNowPageVisible(false);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.info(TAG, "onReceivedError " + errorCode + " " + description + " " + failingUrl);
        webView.loading = false;
        webView.setLoadingFailPageVisible(true);
    }

    /**
     * Always true: a command is run here and any other link is loaded through webView.loadUrl.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("sscoupon://")) {
            processCommand(Uri.parse(url));
        } else {
            // Other URLs go through the view's own two-argument loadUrl, not the WebView's default
            // handling, which the true returned below suppresses.
            webView.loadUrl(url, false);
        }
        return true;
    }

    private void processCommand(Uri uri) {
        // A missing action gives null, and equalsIgnoreCase(null) is false, so such a command,
        // like an unknown action, does nothing.
        String action = uri.getQueryParameter("action");
        if ("close".equalsIgnoreCase(action)) {
            // 닫기 전에 앱에 물어봄
            if (webView.closeHandler == null || webView.closeHandler.canClose()) {
                if (webView.callback != null)
                    webView.callback.close();
            }
        } else if ("apply".equalsIgnoreCase(action)) {
            // The record is stamped with the time the command arrives. hasCoupon is checked before
            // saveCoupon, so applying the same coupon_code twice saves and applies it once and
            // refuses the second attempt with ERROR_ALREADY_USED.
            CouponData data = new CouponData(uri.getQueryParameter("coupon_code"),
                    uri.getQueryParameter("item_id"), System.currentTimeMillis());
            // 이미 사용한 쿠폰은 거절
            if (CouponManager.hasCoupon(data.couponCode)) {
                refuse(CouponCallback.ERROR_ALREADY_USED);
            } else {
                CouponManager.saveCoupon(data);
                if (webView.listener != null)
                    webView.listener.applyCoupon(data);
            }
        } else if ("error".equalsIgnoreCase(action)) {
            refuse(uri.getQueryParameter("code"));
        }
    }

    /**
     * Only the log line carries the code; listener.canUse takes no argument, so the listener
     * learns of a refusal but not its reason.
     */
    private void refuse(String code) {
        Logger.info(TAG, "coupon refused: " + code);
        if (webView.listener != null)
            webView.listener.canUse();
    }
}
