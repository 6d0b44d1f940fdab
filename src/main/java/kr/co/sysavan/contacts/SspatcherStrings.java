/*
 * Holds int constants named for patcher strings: the update check, dialog buttons and titles,
 * network failures and the updating notice. The values are fixed literals, so an id given to
 * ToastResourceTask goes through Application.getString and must name a string resource the app
 * has.
 */
package kr.co.sysavan.contacts;

public final class SspatcherStrings {
	public static final int sspatcher_check_update = 0x7f050030;
	public static final int sspatcher_dlg_cancel = 0x7f050031;
	public static final int sspatcher_dlg_confirm = 0x7f050032;
	public static final int sspatcher_dlg_update = 0x7f050033;
	public static final int sspatcher_fatal_dlg_title = 0x7f050034;
	public static final int sspatcher_fatal_failed_to_connect_to_server = 0x7f050035;
	public static final int sspatcher_network_airplane = 0x7f050036;
	public static final int sspatcher_network_file_invalid = 0x7f050037;
	public static final int sspatcher_network_file_not_downloaded = 0x7f050038;
	public static final int sspatcher_network_not_available = 0x7f050039;
	public static final int sspatcher_network_timeout = 0x7f05003a;
	public static final int sspatcher_notice_dlg_title = 0x7f05003b;
	public static final int sspatcher_patcher_updating_now = 0x7f05003c;
}
