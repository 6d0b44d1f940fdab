/*
 * Fixed integer identifiers named for the board's button, frame, title and connection-check
 * images, referenced by name.
 */
package kr.co.sysavan.ssboard;

public final class DrawableIds {

	public static final int ssboard_btn_ok = 2130837583;
	public static final int ssboard_btn_retry = 2130837584;
	public static final int ssboard_check_connection = 2130837585;
	public static final int ssboard_frame = 2130837586;
	public static final int ssboard_title = 2130837587;
	public static final int ssboard_title_text = 2130837588;
}
