/*
 * Holds the 26 shared common_ drawable resource IDs as constants in package 0x7f and type 0x02.
 * Each value is the entry index added to 0x7f020000.
 */
package kr.co.sysavan.sspush.resources;

/**
 * Type byte 0x02. There are 26 entries from 0x002f to 0x0048 (0x48 − 0x2f + 1 = 26). Indices below
 * 0x002f belong to the other drawables in tamago3 Drawable. Each value here must equal the
 * same-named field there.
 */
public final class Drawable {
    /**
     * 0x2f is 47, the number of facebook drawable indices, 0 through 46, in tamago3 Drawable, so
     * the shared run starts just past them.
     */
    public static final int common_full_open_on_phone=0x7f02002f;
    public static final int common_ic_googleplayservices=0x7f020030;
    public static final int common_signin_btn_icon_dark=0x7f020031;
    public static final int common_signin_btn_icon_disabled_dark=0x7f020032;
    public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020033;
    public static final int common_signin_btn_icon_disabled_focus_light=0x7f020034;
    public static final int common_signin_btn_icon_disabled_light=0x7f020035;
    public static final int common_signin_btn_icon_focus_dark=0x7f020036;
    public static final int common_signin_btn_icon_focus_light=0x7f020037;
    public static final int common_signin_btn_icon_light=0x7f020038;
    public static final int common_signin_btn_icon_normal_dark=0x7f020039;
    public static final int common_signin_btn_icon_normal_light=0x7f02003a;
    public static final int common_signin_btn_icon_pressed_dark=0x7f02003b;
    public static final int common_signin_btn_icon_pressed_light=0x7f02003c;
    public static final int common_signin_btn_text_dark=0x7f02003d;
    public static final int common_signin_btn_text_disabled_dark=0x7f02003e;
    public static final int common_signin_btn_text_disabled_focus_dark=0x7f02003f;
    public static final int common_signin_btn_text_disabled_focus_light=0x7f020040;
    public static final int common_signin_btn_text_disabled_light=0x7f020041;
    public static final int common_signin_btn_text_focus_dark=0x7f020042;
    public static final int common_signin_btn_text_focus_light=0x7f020043;
    public static final int common_signin_btn_text_light=0x7f020044;
    public static final int common_signin_btn_text_normal_dark=0x7f020045;
    public static final int common_signin_btn_text_normal_light=0x7f020046;
    public static final int common_signin_btn_text_pressed_dark=0x7f020047;
    /**
     * 0x48 is 72, which is 47 + 26 − 1. tamago3 Drawable puts ic_launcher at the next index, 0x49,
     * so this run cannot grow without clashing with it.
     */
    public static final int common_signin_btn_text_pressed_light=0x7f020048;
}
