package kr.co.sysavan.ssgamelib;

/**
 * Integer identifiers for drawable resources, referenced by name. Apart from ic_launcher, the
 * names form two parallel sets with the prefixes ssboard_ and sscoupon_. Both sets share the same
 * suffixes: btn_ok, btn_retry, check_connection, frame, title and title_text.
 */
public final class R$drawable {
    public static final int ic_launcher = 2130837577;
    public static final int ssboard_btn_ok = 2130837583;
    public static final int ssboard_btn_retry = 2130837584;
    public static final int ssboard_check_connection = 2130837585;
    public static final int ssboard_frame = 2130837586;
    public static final int ssboard_title = 2130837587;
    public static final int ssboard_title_text = 2130837588;
    public static final int sscoupon_btn_ok = 2130837589;
    public static final int sscoupon_btn_retry = 2130837590;
    public static final int sscoupon_check_connection = 2130837591;
    public static final int sscoupon_frame = 2130837592;
    public static final int sscoupon_title = 2130837593;
    public static final int sscoupon_title_text = 2130837594;
}
