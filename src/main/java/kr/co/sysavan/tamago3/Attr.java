/*
 * Attribute constants numbered consecutively from 0x7f010000 to 0x7f01001c in declaration order,
 * so the 29 values are distinct and share the upper half 0x7f01. Java copies constant fields like
 * these into the code that reads them, so a changed value only reaches callers that are rebuilt.
 */
package kr.co.sysavan.tamago3;

public final class Attr {
	public static final int adSize = 0x7f010000;
	public static final int adSizes = 0x7f010001;
	public static final int adUnitId = 0x7f010002;
    /**
     * These three fields, 0x7f010003 to 0x7f010005, hold the same values as the sspush resources
     * Attr class, which declares them in the reverse order.
     */
    public static final int imageAspectRatioAdjust=0x7f010003;
    public static final int imageAspectRatio=0x7f010004;
    public static final int circleCrop=0x7f010005;
	public static final int multi_select = 0x7f010006;
	public static final int foreground_color = 0x7f010007;
	public static final int object_id = 0x7f010008;
	public static final int style = 0x7f010009;
	public static final int auxiliary_view_position = 0x7f01000a;
	public static final int horizontal_alignment = 0x7f01000b;
	public static final int confirm_logout = 0x7f01000c;
	public static final int fetch_user_info = 0x7f01000d;
	public static final int login_text = 0x7f01000e;
	public static final int logout_text = 0x7f01000f;
	public static final int show_pictures = 0x7f010010;
	public static final int extra_fields = 0x7f010011;
	public static final int show_title_bar = 0x7f010012;
	public static final int title_text = 0x7f010013;
	public static final int done_button_text = 0x7f010014;
	public static final int title_bar_background = 0x7f010015;
	public static final int done_button_background = 0x7f010016;
	public static final int radius_in_meters = 0x7f010017;
	public static final int results_limit = 0x7f010018;
	public static final int search_text = 0x7f010019;
	public static final int show_search_box = 0x7f01001a;
	public static final int preset_size = 0x7f01001b;
	public static final int is_cropped = 0x7f01001c;
}
