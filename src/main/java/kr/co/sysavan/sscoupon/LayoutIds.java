/*
 * Layout resource IDs: CouponDialog inflates sscoupon_dlg and SSCouponWebView inflates
 * sscoupon_webview.
 */
package kr.co.sysavan.sscoupon;

public final class LayoutIds {
    public static final int sscoupon_dlg = 0x7f030015;
    public static final int sscoupon_error_connection = 0x7f030016;
    public static final int sscoupon_test_activity = 0x7f030017;
    public static final int sscoupon_webview = 0x7f030018;
}
