/*
 * Holds twenty-five compile-time int constants sorted by name, whose values rise by one from
 * 0x7f030000 to 0x7f030018, so name order and value order agree. Being static final primitives,
 * they are copied into reading classes when those compile, so a value changed here needs those
 * classes rebuilt.
 */
package kr.co.sysavan.tamagodungeon.base;

public final class LayoutIds {
    /**
     * The fifteen com_facebook_ entries hold 0x7f030000 to 0x7f03000e; loading and msginputbox
     * follow at 0x7f03000f and 0x7f030010.
     */
    public static final int com_facebook_friendpickerfragment = 0x7f030000;
    public static final int com_facebook_login_activity_layout = 0x7f030001;
    public static final int com_facebook_picker_activity_circle_row = 0x7f030002;
    public static final int com_facebook_picker_checkbox = 0x7f030003;
    public static final int com_facebook_picker_image = 0x7f030004;
    public static final int com_facebook_picker_list_row = 0x7f030005;
    public static final int com_facebook_picker_list_section_header = 0x7f030006;
    public static final int com_facebook_picker_search_box = 0x7f030007;
    public static final int com_facebook_picker_title_bar = 0x7f030008;
    public static final int com_facebook_picker_title_bar_stub = 0x7f030009;
    public static final int com_facebook_placepickerfragment = 0x7f03000a;
    public static final int com_facebook_placepickerfragment_list_row = 0x7f03000b;
    public static final int com_facebook_search_bar_layout = 0x7f03000c;
    public static final int com_facebook_tooltip_bubble = 0x7f03000d;
    public static final int com_facebook_usersettingsfragment = 0x7f03000e;
    public static final int loading = 0x7f03000f;
    public static final int msginputbox = 0x7f030010;
    /**
     * The ssboard_ and sscoupon_ sets share four suffixes in the same order, so each sscoupon
     * value is its ssboard one plus 4, e.g. ssboard_webview 0x7f030014 and sscoupon_webview
     * 0x7f030018.
     */
    public static final int ssboard_dlg = 0x7f030011;
    public static final int ssboard_error_connection = 0x7f030012;
    public static final int ssboard_test_activity = 0x7f030013;
    public static final int ssboard_webview = 0x7f030014;
    public static final int sscoupon_dlg = 0x7f030015;
    public static final int sscoupon_error_connection = 0x7f030016;
    public static final int sscoupon_test_activity = 0x7f030017;
    public static final int sscoupon_webview = 0x7f030018;
}
