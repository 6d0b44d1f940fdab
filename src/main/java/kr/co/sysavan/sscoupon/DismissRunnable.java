/*
 * Runnable that dismissLater posts so that CouponDialog is dismissed on a later handler turn.
 */
package kr.co.sysavan.sscoupon;

final class DismissRunnable implements Runnable {
    final CouponDialog dlg;

    DismissRunnable(CouponDialog dlg) {
        this.dlg = dlg;
    }

    @Override
    public final void run() {
        dlg.dismiss();
    }
}
