/*
 * Fixed integer identifiers named for string resources: patcher dialog labels and titles, network
 * failure messages, an update notice and the board app name.
 */
package kr.co.sysavan.ssboard;

public final class StringIds {

	public static final int sspatcher_check_update = 2131034160;

	public static final int sspatcher_dlg_cancel = 2131034161;
	public static final int sspatcher_dlg_confirm = 2131034162;
	public static final int sspatcher_dlg_update = 2131034163;

	public static final int sspatcher_fatal_dlg_title = 2131034164;

	/**
	 * Identifiers from here through the timeout entry are named for connection and network
	 * failures.
	 */
	public static final int sspatcher_fatal_failed_to_connect_to_server = 2131034165;
	public static final int sspatcher_network_airplane = 2131034166;
	public static final int sspatcher_network_file_invalid = 2131034167;
	public static final int sspatcher_network_file_not_downloaded = 2131034168;
	public static final int sspatcher_network_not_available = 2131034169;
	public static final int sspatcher_network_timeout = 2131034170;

	public static final int sspatcher_notice_dlg_title = 2131034171;

	public static final int sspatcher_patcher_updating_now = 2131034172;
	/**
	 * The one identifier here named for the board rather than the patcher.
	 */
	public static final int ssboard_app_name = 2131034219;
}
