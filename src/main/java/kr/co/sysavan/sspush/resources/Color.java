/*
 * Holds the 12 shared color resource IDs for sspush. With type 0x0a they sit at entries 11 through
 * 22, straight after the 11 facebook colors in tamago3 Color.
 */
package kr.co.sysavan.sspush.resources;

/**
 * IDs use Android's 0xPPTTEEEE layout: package 0x7f, type 0x0a, entry index. The 12 entries
 * 0x000b–0x0016 must equal tamago3 Color.
 */
public final class Color {
    public static final int common_action_bar_splitter=0x7f0a000b;
    public static final int common_signin_btn_dark_text_default=0x7f0a000c;
    public static final int common_signin_btn_dark_text_disabled=0x7f0a000d;
    public static final int common_signin_btn_dark_text_focused=0x7f0a000e;
    public static final int common_signin_btn_dark_text_pressed=0x7f0a000f;
    public static final int common_signin_btn_default_background=0x7f0a0010;
    public static final int common_signin_btn_light_text_default=0x7f0a0011;
    public static final int common_signin_btn_light_text_disabled=0x7f0a0012;
    public static final int common_signin_btn_light_text_focused=0x7f0a0013;
    public static final int common_signin_btn_light_text_pressed=0x7f0a0014;
    public static final int common_signin_btn_text_dark=0x7f0a0015;
    /**
     * Entry 0x16 is 22, the last color index tamago3 Color uses, so both classes end on the same
     * value.
     */
    public static final int common_signin_btn_text_light=0x7f0a0016;
}
