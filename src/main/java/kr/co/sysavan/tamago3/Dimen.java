/*
 * Dimension constants, all with the com_facebook_ prefix, numbered consecutively from 0x7f060000
 * to 0x7f06001c in declaration order, giving 29 distinct values under the 0x7f06 upper half.
 * Appending a field at 0x7f06001d keeps the run contiguous without touching the others. Because
 * these are constant fields, readers get the value copied in when they are built.
 */
package kr.co.sysavan.tamago3;

public final class Dimen {
	public static final int com_facebook_picker_divider_width = 0x7f060000;
	public static final int com_facebook_likeboxcountview_border_radius = 0x7f060001;
	public static final int com_facebook_likeboxcountview_border_width = 0x7f060002;
	public static final int com_facebook_likeboxcountview_caret_height = 0x7f060003;
	public static final int com_facebook_likeboxcountview_caret_width = 0x7f060004;
	public static final int com_facebook_likeboxcountview_text_padding = 0x7f060005;
	public static final int com_facebook_likeboxcountview_text_size = 0x7f060006;
	public static final int com_facebook_likebutton_compound_drawable_padding = 0x7f060007;
	public static final int com_facebook_likebutton_padding_bottom = 0x7f060008;
	public static final int com_facebook_likebutton_padding_left = 0x7f060009;
	public static final int com_facebook_likebutton_padding_right = 0x7f06000a;
	public static final int com_facebook_likebutton_padding_top = 0x7f06000b;
	public static final int com_facebook_likebutton_text_size = 0x7f06000c;
	public static final int com_facebook_likeview_edge_padding = 0x7f06000d;
	public static final int com_facebook_likeview_internal_padding = 0x7f06000e;
	public static final int com_facebook_likeview_text_size = 0x7f06000f;
	public static final int com_facebook_loginview_compound_drawable_padding = 0x7f060010;
	public static final int com_facebook_loginview_padding_bottom = 0x7f060011;
	public static final int com_facebook_loginview_padding_left = 0x7f060012;
	public static final int com_facebook_loginview_padding_right = 0x7f060013;
	public static final int com_facebook_loginview_padding_top = 0x7f060014;
	public static final int com_facebook_loginview_text_size = 0x7f060015;
	public static final int com_facebook_picker_place_image_size = 0x7f060016;
	/**
	 * The preset sizes run large, normal, small at 0x7f060017 to 0x7f060019, the same order as the
	 * large, normal and small fields of Id at 0x7f0c000c to 0x7f0c000e.
	 */
	public static final int com_facebook_profilepictureview_preset_size_large = 0x7f060017;
	public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f060018;
	public static final int com_facebook_profilepictureview_preset_size_small = 0x7f060019;
	public static final int com_facebook_tooltip_horizontal_padding = 0x7f06001a;
	/**
	 * Height comes before width here, 0x7f06001b then 0x7f06001c, while the loginview paddings
	 * above run bottom, left, right, top.
	 */
	public static final int com_facebook_usersettingsfragment_profile_picture_height = 0x7f06001b;
	public static final int com_facebook_usersettingsfragment_profile_picture_width = 0x7f06001c;
}
