/*
 * Holds the game's color resource IDs in package 0x7f and type 0x0a. The facebook entries come
 * first and the common_ entries shared with sspush Color follow, and every value is 0x7f0a0000
 * plus its index.
 */
package kr.co.sysavan.tamago3;

/**
 * Type byte 0x0a. The 23 entries fill 0x0000–0x0016 with no gaps: 11 facebook colors at
 * 0x0000–0x000a, then the shared entries.
 */
public final class Color {
	/**
	 * 0x7f0a0000 is package 0x7f, type 0x0a and entry 0, the start of the run with no gaps.
	 */
	public static final int com_facebook_blue = 0x7f0a0000;
	public static final int com_facebook_likeboxcountview_border_color = 0x7f0a0001;
	public static final int com_facebook_likeboxcountview_text_color = 0x7f0a0002;
	public static final int com_facebook_likebutton_text_color = 0x7f0a0003;
	public static final int com_facebook_likeview_text_color = 0x7f0a0004;
	public static final int com_facebook_loginview_text_color = 0x7f0a0005;
	public static final int com_facebook_picker_search_bar_background = 0x7f0a0006;
	public static final int com_facebook_picker_search_bar_text = 0x7f0a0007;
	public static final int com_facebook_usersettingsfragment_connected_shadow_color = 0x7f0a0008;
	public static final int com_facebook_usersettingsfragment_connected_text_color = 0x7f0a0009;
	/**
	 * Entry 0x0a is 10, so the 11 facebook colors take indices 0 to 10 and the shared block has to
	 * start at 11.
	 */
	public static final int com_facebook_usersettingsfragment_not_connected_text_color = 0x7f0a000a;
    /**
     * Entries 0x000b–0x0016 mirror sspush Color (0x16 − 0x0b + 1 = 12). Each value must match its
     * same-named field there.
     */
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
     * 0x16 is 22, and the 11 facebook entries plus the 12 shared ones give 23 fields, the count of
     * indices 0 through 22.
     */
    public static final int common_signin_btn_text_light=0x7f0a0016;
}
