/*
 * View IDs used with findViewById. CouponDialog looks up coupon_webview. SSCouponWebView looks up
 * wv_main, rl_loading_failed, rl_loading_now, btn_ok and btn_retry.
 */
package kr.co.sysavan.sscoupon;

public final class ViewIds {
    public static final int btn_ok = 0x7f0c002d;
    public static final int btn_retry = 0x7f0c002c;
    public static final int btn_test = 0x7f0c0036;
    public static final int cb_overviewmode = 0x7f0c0034;
    public static final int cb_overwriteuseragent = 0x7f0c0035;
    public static final int coupon_webview = 0x7f0c003a;
    public static final int et_app_id = 0x7f0c002f;
    public static final int et_coupon_code = 0x7f0c003d;
    public static final int et_device_id = 0x7f0c003b;
    public static final int et_partner = 0x7f0c003c;
    public static final int et_url = 0x7f0c002e;
    /**
     * setLoadingFailPageVisible switches this view between VISIBLE and GONE, and
     * setLoadingNowPageVisible does the same for rl_loading_now.
     */
    public static final int rl_loading_failed = 0x7f0c0038;
    public static final int rl_loading_now = 0x7f0c0039;
    public static final int spin_view = 0x7f0c003e;
    public static final int wv_main = 0x7f0c0037;
}
