/*
 * Holds the game's drawable resource IDs, each one 0x7f020000 plus an entry index. Fields are
 * grouped by prefix in rising order, except one facebook entry that is declared among the others
 * but holds the top index. The common_ block repeats sspush Drawable value for value, so code in
 * either package gets the same drawable from the same name. Because the run has no gaps, the
 * highest index plus one equals the field count: 0x5b + 1 = 92.
 */
package kr.co.sysavan.tamago3;

/**
 * Type byte 0x02. The 92 entries fill 0x0000–0x005b without gaps. Facebook drawables take
 * 0x0000–0x002e (47). Shared common_ entries take 0x002f–0x0048 (26). Launcher, plusone and icon
 * take 0x0049–0x004e (6). ssboard takes 0x004f–0x0054 (6) and sscoupon takes 0x0055–0x005a (6).
 * One more sits at 0x005b: 47 + 26 + 6 + 6 + 6 + 1 = 92. Values must stay unique, because two
 * names with one value would resolve to the same drawable.
 */
public final class Drawable {
	/**
	 * Index 0 starts the facebook block, which runs with no gaps up to com_facebook_logo.
	 */
	public static final int com_facebook_button_blue = 0x7f020000;
	public static final int com_facebook_button_blue_focused = 0x7f020001;
	public static final int com_facebook_button_blue_normal = 0x7f020002;
	public static final int com_facebook_button_blue_pressed = 0x7f020003;
	public static final int com_facebook_button_check = 0x7f020004;
	public static final int com_facebook_button_check_off = 0x7f020005;
	public static final int com_facebook_button_check_on = 0x7f020006;
	public static final int com_facebook_button_grey_focused = 0x7f020007;
	public static final int com_facebook_button_grey_normal = 0x7f020008;
	public static final int com_facebook_button_grey_pressed = 0x7f020009;
	public static final int com_facebook_button_like = 0x7f02000a;
	public static final int com_facebook_button_like_background = 0x7f02000b;
	public static final int com_facebook_button_like_background_selected = 0x7f02000c;
	public static final int com_facebook_button_like_icon = 0x7f02000d;
	public static final int com_facebook_button_like_icon_selected = 0x7f02000e;
	public static final int com_facebook_button_like_pressed = 0x7f02000f;
	public static final int com_facebook_button_like_selected = 0x7f020010;
	public static final int com_facebook_close = 0x7f020011;
	public static final int com_facebook_inverse_icon = 0x7f020012;
	public static final int com_facebook_list_divider = 0x7f020013;
	public static final int com_facebook_list_section_header_background = 0x7f020014;
	public static final int com_facebook_loginbutton_silver = 0x7f020015;
	/**
	 * 0x16 is 22, so the 23 facebook fields up to here fill indices 0 to 22.
	 */
	public static final int com_facebook_logo = 0x7f020016;
	/**
	 * This entry is declared among the picker entries but holds the last index, 0x005b. Its
	 * neighbours run 0x0016 and then 0x0017 around it.
	 */
	public static final int com_facebook_picker_default_separator_color = 0x7f02005b;
	/**
	 * Picks up at 0x17, which is 23, the index right after com_facebook_logo, because the
	 * separator entry just above is not part of this sequence.
	 */
	public static final int com_facebook_picker_item_background = 0x7f020017;
	public static final int com_facebook_picker_list_focused = 0x7f020018;
	public static final int com_facebook_picker_list_longpressed = 0x7f020019;
	public static final int com_facebook_picker_list_pressed = 0x7f02001a;
	public static final int com_facebook_picker_list_selector = 0x7f02001b;
	public static final int com_facebook_picker_list_selector_background_transition = 0x7f02001c;
	public static final int com_facebook_picker_list_selector_disabled = 0x7f02001d;
	public static final int com_facebook_picker_magnifier = 0x7f02001e;
	public static final int com_facebook_picker_top_button = 0x7f02001f;
	public static final int com_facebook_place_default_icon = 0x7f020020;
	public static final int com_facebook_profile_default_icon = 0x7f020021;
	public static final int com_facebook_profile_picture_blank_portrait = 0x7f020022;
	public static final int com_facebook_profile_picture_blank_square = 0x7f020023;
	public static final int com_facebook_tooltip_black_background = 0x7f020024;
	public static final int com_facebook_tooltip_black_bottomnub = 0x7f020025;
	public static final int com_facebook_tooltip_black_topnub = 0x7f020026;
	public static final int com_facebook_tooltip_black_xout = 0x7f020027;
	public static final int com_facebook_tooltip_blue_background = 0x7f020028;
	public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020029;
	public static final int com_facebook_tooltip_blue_topnub = 0x7f02002a;
	public static final int com_facebook_tooltip_blue_xout = 0x7f02002b;
	public static final int com_facebook_top_background = 0x7f02002c;
	public static final int com_facebook_top_button = 0x7f02002d;
	/**
	 * 0x2e is 46, which closes 47 indices: 23 fields before the separator and 24 after it fill 0
	 * to 46. The 48th com_facebook_ name holds 0x5b.
	 */
	public static final int com_facebook_usersettingsfragment_background_gradient = 0x7f02002e;
    /**
     * From here through 0x0048, each value must equal the same-named field in sspush Drawable.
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
     * 0x48 is 72, and 72 − 47 + 1 gives the 26 shared entries from common_full_open_on_phone on,
     * the same values that sspush Drawable declares.
     */
    public static final int common_signin_btn_text_pressed_light=0x7f020048;
    /**
     * Indices from 0x0049 on do not appear in sspush Drawable.
     */
    public static final int ic_launcher=0x7f020049;
    public static final int ic_plusone_medium_off_client=0x7f02004a;
    public static final int ic_plusone_small_off_client=0x7f02004b;
    public static final int ic_plusone_standard_off_client=0x7f02004c;
    public static final int ic_plusone_tall_off_client=0x7f02004d;
    /**
     * icon at 0x4e, which is 78, ends the six-entry block that ic_launcher starts at 73.
     */
    public static final int icon=0x7f02004e;
    /**
     * The ssboard entries take 0x4f to 0x54, that is 79 to 84, one per field in the order
     * declared.
     */
    public static final int ssboard_btn_ok=0x7f02004f;
    public static final int ssboard_btn_retry=0x7f020050;
    public static final int ssboard_check_connection=0x7f020051;
    public static final int ssboard_frame=0x7f020052;
    public static final int ssboard_title=0x7f020053;
    public static final int ssboard_title_text=0x7f020054;
    /**
     * sscoupon repeats ssboard's six suffixes at 0x55 to 0x5a, that is 85 to 90, each six above
     * its ssboard twin.
     */
    public static final int sscoupon_btn_ok=0x7f020055;
    public static final int sscoupon_btn_retry=0x7f020056;
    public static final int sscoupon_check_connection=0x7f020057;
    public static final int sscoupon_frame=0x7f020058;
    public static final int sscoupon_title=0x7f020059;
    /**
     * 0x5a, which is 90, is the last index in order. Index 91 (0x5b) is held by
     * com_facebook_picker_default_separator_color, so a new drawable would need 0x5c to keep every
     * value unique.
     */
    public static final int sscoupon_title_text=0x7f02005a;
}
