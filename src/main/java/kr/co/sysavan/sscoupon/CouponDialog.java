/*
 * Shows the coupon web page in a full-screen translucent dialog. onCreate inflates the layout and
 * initializes the SSCouponWebView with the stored params and a DialogCallback. Closing goes
 * through dismissLater, which posts the dismiss to a shared handler. Dismissing calls
 * pageListener.onCouponClosed when the params carry one.
 */
package kr.co.sysavan.sscoupon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

public final class CouponDialog extends Dialog implements DialogInterface.OnDismissListener {

    private static Handler handler = new Handler();

    SSCouponWebView webView = null;
    CouponParams params = null;
    /**
     * Whether the back key closes the dialog; DialogCallback.setCloseable changes it at the page's
     * request.
     */
    boolean closeOnBack = true;

    /**
     * 생성자.
     */
    public CouponDialog(Context context, CouponParams params) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.setOnDismissListener(this);

        this.params = params;
    }

    public final void dismissLater() {
        // Posting defers the dismiss to a later turn of the handler's looper, outside the caller's
        // current callback.
        handler.post(new DismissRunnable(this));
    }


    @Override // Dialog
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.sscoupon_dlg);

        webView = (SSCouponWebView)findViewById(ViewIds.coupon_webview);
        webView.initialize(this.params, new DialogCallback(this));
    }




    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs on every dismiss, whether it comes from the back key, the page or code.
        if (this.params != null && this.params.pageListener != null) {
            CouponCallback listener = this.params.pageListener;
            listener.onCouponClosed();
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 백키는 항상 소비하고, 닫기가 허용된 경우에만 창을 닫음
            if (this.closeOnBack) {
                dismissLater();
            }

            isKeyDown = true;
        }
        else {
            isKeyDown = super.onKeyDown(keyCode, event);
        }
        return isKeyDown;
    }

}
