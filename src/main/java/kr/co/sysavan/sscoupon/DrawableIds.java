/*
 * Drawable resource IDs for the coupon screens, kept as compile-time int constants.
 */
package kr.co.sysavan.sscoupon;

public final class DrawableIds {
    public static final int sscoupon_btn_ok = 0x7f020055;
    public static final int sscoupon_btn_retry = 0x7f020056;
    public static final int sscoupon_check_connection = 0x7f020057;
    public static final int sscoupon_frame = 0x7f020058;
    public static final int sscoupon_title = 0x7f020059;
    public static final int sscoupon_title_text = 0x7f02005a;
}
