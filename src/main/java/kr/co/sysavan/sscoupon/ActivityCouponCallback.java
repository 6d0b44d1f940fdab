/*
 * Routes WebViewCallback to an SSCouponActivity: close finishes the activity, and setCloseable is
 * ignored.
 */
package kr.co.sysavan.sscoupon;

final class ActivityCouponCallback implements WebViewCallback {
    final SSCouponActivity activity;

    ActivityCouponCallback (SSCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void close() {
        activity.finish();
    }

    @Override
    public final void setCloseable(boolean enable) {
    }
}
