/*
 * Index constants paired with int arrays of attribute ids: each index constant gives a position
 * inside the array that shares its prefix. Checked against each array's length, every index is in
 * bounds. For example, LoadingImageView_circleCrop = 2 selects LoadingImageView[2], the third id.
 */
package kr.co.sysavan.tamago3;

/**
 * Index values do not follow declaration order, so com_facebook_like_view_foreground_color = 0
 * selects com_facebook_like_view[0] while com_facebook_like_view_auxiliary_view_position = 3
 * selects [3]; look up the value before reading an array entry.
 */
public final class ResourceIds {
	   public static final int AdsAttrs_adSize  =  0;
	   public static final int AdsAttrs_adSizes  =  1;
	   public static final int AdsAttrs_adUnitId  =  2;
	   public static final int LoadingImageView_circleCrop  =  2;
	   public static final int LoadingImageView_imageAspectRatio  =  1;
	   public static final int LoadingImageView_imageAspectRatioAdjust  =  0;
	   public static final int com_facebook_friend_picker_fragment_multi_select  =  0;
	   public static final int com_facebook_like_view_auxiliary_view_position  =  3;
	   public static final int com_facebook_like_view_foreground_color  =  0;
	   public static final int com_facebook_like_view_horizontal_alignment  =  4;
	   public static final int com_facebook_like_view_object_id  =  1;
	   public static final int com_facebook_like_view_style  =  2;
	   public static final int com_facebook_login_view_confirm_logout  =  0;
	   public static final int com_facebook_login_view_fetch_user_info  =  1;
	   public static final int com_facebook_login_view_login_text  =  2;
	   public static final int com_facebook_login_view_logout_text  =  3;
	   /**
	    * The seven picker_fragment indices cover 0 to 6 exactly once, matching the seven entries
	    * of com_facebook_picker_fragment; adding an attribute means extending both the array and
	    * the index set.
	    */
	   public static final int com_facebook_picker_fragment_done_button_background  =  6;
	   public static final int com_facebook_picker_fragment_done_button_text  =  4;
	   public static final int com_facebook_picker_fragment_extra_fields  =  1;
	   public static final int com_facebook_picker_fragment_show_pictures  =  0;
	   public static final int com_facebook_picker_fragment_show_title_bar  =  2;
	   public static final int com_facebook_picker_fragment_title_bar_background  =  5;
	   public static final int com_facebook_picker_fragment_title_text  =  3;
	   public static final int com_facebook_place_picker_fragment_radius_in_meters  =  0;
	   public static final int com_facebook_place_picker_fragment_results_limit  =  1;
	   public static final int com_facebook_place_picker_fragment_search_text  =  2;
	   public static final int com_facebook_place_picker_fragment_show_search_box  =  3;
	   public static final int com_facebook_profile_picture_view_is_cropped  =  1;
	   public static final int com_facebook_profile_picture_view_preset_size  =  0;
	   /**
	    * Array lengths (3, 3, 1, 5, 4, 7, 4, 2) equal the number of index constants with the same
	    * prefix, so reordering an array also changes which attribute each index constant reaches.
	    */
	   public static final int[] AdsAttrs = { 2130771968, 2130771969, 2130771970 };
	   public static final int[] LoadingImageView = { 2130771971, 2130771972, 2130771973 };
	   public static final int[] com_facebook_friend_picker_fragment = { 2130771974 };
	   public static final int[] com_facebook_like_view = { 2130771975, 2130771976, 2130771977, 2130771978, 2130771979 };
	   public static final int[] com_facebook_login_view = { 2130771980, 2130771981, 2130771982, 2130771983 };
	   public static final int[] com_facebook_picker_fragment = { 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990 };
	   public static final int[] com_facebook_place_picker_fragment = { 2130771991, 2130771992, 2130771993, 2130771994 };
	   public static final int[] com_facebook_profile_picture_view = { 2130771995, 2130771996 };
}
