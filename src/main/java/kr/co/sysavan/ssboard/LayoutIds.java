/*
 * Layout identifiers passed to setContentView and View.inflate when the board screens are built.
 */
package kr.co.sysavan.ssboard;

public final class LayoutIds {

	public static final int ssboard_dlg = 2130903057;
	public static final int ssboard_error_connection = 2130903058;
	public static final int ssboard_test_activity = 2130903059;
	public static final int ssboard_webview = 2130903060;
}
