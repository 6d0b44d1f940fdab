/*
 * Holds sixty-three compile-time int constants that together use every value from 0x7f0c0000 to
 * 0x7f0c003e exactly once. Entries are not sorted by name, and in two places source order departs
 * from value order, so a constant's value cannot be inferred from its neighbours. Readers inline
 * these static final values when they compile, so a renumbered entry needs them recompiled.
 */
package kr.co.sysavan.tamagodungeon.base;

public final class ViewIds {
    /**
     * The fifteen unprefixed names from adjust_height to small hold 0x7f0c0000 to 0x7f0c000e; from
     * there values keep rising by one per line through com_facebook_body_frame at 0x7f0c0021.
     */
    public static final int adjust_height = 0x7f0c0000;
    public static final int adjust_width = 0x7f0c0001;
    public static final int none = 0x7f0c0002;
    public static final int box_count = 0x7f0c0003;
    public static final int button = 0x7f0c0004;
    public static final int standard = 0x7f0c0005;
    public static final int bottom = 0x7f0c0006;
    public static final int inline = 0x7f0c0007;
    public static final int top = 0x7f0c0008;
    public static final int center = 0x7f0c0009;
    public static final int left = 0x7f0c000a;
    public static final int right = 0x7f0c000b;
    public static final int large = 0x7f0c000c;
    public static final int normal = 0x7f0c000d;
    public static final int small = 0x7f0c000e;
    public static final int com_facebook_picker_list_view = 0x7f0c000f;
    public static final int com_facebook_picker_activity_circle = 0x7f0c0010;
    public static final int com_facebook_login_activity_progress_bar = 0x7f0c0011;
    public static final int com_facebook_picker_row_activity_circle = 0x7f0c0012;
    public static final int com_facebook_picker_checkbox = 0x7f0c0013;
    public static final int com_facebook_picker_image = 0x7f0c0014;
    public static final int com_facebook_picker_profile_pic_stub = 0x7f0c0015;
    public static final int com_facebook_picker_title = 0x7f0c0016;
    public static final int com_facebook_picker_checkbox_stub = 0x7f0c0017;
    public static final int com_facebook_picker_list_section_header = 0x7f0c0018;
    public static final int com_facebook_picker_top_bar = 0x7f0c0019;
    public static final int com_facebook_picker_done_button = 0x7f0c001a;
    public static final int com_facebook_picker_divider = 0x7f0c001b;
    public static final int com_facebook_picker_title_bar_stub = 0x7f0c001c;
    public static final int com_facebook_picker_title_bar = 0x7f0c001d;
    public static final int picker_subtitle = 0x7f0c001e;
    public static final int com_facebook_search_bar_view = 0x7f0c001f;
    public static final int com_facebook_picker_search_text = 0x7f0c0020;
    public static final int com_facebook_body_frame = 0x7f0c0021;
    /**
     * xout holds 0x7f0c0023 yet is listed before top_pointer at 0x7f0c0022, the first place where
     * source order and value order disagree; the run resumes ascending at text_body, 0x7f0c0024.
     */
    public static final int com_facebook_button_xout = 0x7f0c0023;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0c0022;
    public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0c0024;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0c0025;
    public static final int com_facebook_usersettingsfragment_logo_image = 0x7f0c0026;
    public static final int com_facebook_usersettingsfragment_profile_name = 0x7f0c0027;
    public static final int com_facebook_usersettingsfragment_login_button = 0x7f0c0028;
    /**
     * editTextDialogUserInput jumps to 0x7f0c002a, skipping 0x7f0c0029, which is assigned further
     * down to progres.
     */
    public static final int editTextDialogUserInput = 0x7f0c002a;
    public static final int board_webview = 0x7f0c002b;
    public static final int btn_retry = 0x7f0c002c;
    public static final int btn_ok = 0x7f0c002d;
    /**
     * progres fills the gap at 0x7f0c0029 left between login_button (0x7f0c0028) and
     * editTextDialogUserInput (0x7f0c002a); after it the run continues at 0x7f0c002e.
     */
    public static final int progres = 0x7f0c0029;
    /**
     * The remaining seventeen entries, et_url through spin_view, ascend by one from 0x7f0c002e to
     * 0x7f0c003e with no further gaps.
     */
    public static final int et_url = 0x7f0c002e;
    public static final int et_app_id = 0x7f0c002f;
    public static final int et_player_key = 0x7f0c0030;
    public static final int et_board_set = 0x7f0c0031;
    public static final int et_board = 0x7f0c0032;
    public static final int et_board_title = 0x7f0c0033;
    public static final int cb_overviewmode = 0x7f0c0034;
    public static final int cb_overwriteuseragent = 0x7f0c0035;
    public static final int btn_test = 0x7f0c0036;
    public static final int wv_main = 0x7f0c0037;
    public static final int rl_loading_failed = 0x7f0c0038;
    public static final int rl_loading_now = 0x7f0c0039;
    public static final int coupon_webview = 0x7f0c003a;
    public static final int et_device_id = 0x7f0c003b;
    public static final int et_partner = 0x7f0c003c;
    public static final int et_coupon_code = 0x7f0c003d;
    public static final int spin_view = 0x7f0c003e;
}
