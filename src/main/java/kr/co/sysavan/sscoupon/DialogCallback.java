/*
 * Routes WebViewCallback to a CouponDialog: close dismisses it through dismissLater, and
 * setCloseable toggles whether the back key closes it.
 */
package kr.co.sysavan.sscoupon;

final class DialogCallback implements WebViewCallback {
    final CouponDialog dlg;

    DialogCallback (CouponDialog dlg) {
        this.dlg = dlg;
    }

    @Override
    public final void close() {
        dlg.dismissLater();
    }

    @Override
    public final void setCloseable(boolean enable) {
        dlg.closeOnBack = enable;
    }
}
