/*
 * View identifiers looked up with findViewById: the board view, the inner WebView, OK and retry
 * buttons, and loading overlays, plus entries named for text fields, check boxes and a test
 * button.
 */
package kr.co.sysavan.ssboard;

public final class ViewIds {

	/**
	 * Both hosts cast the view found under this identifier to SSBoardWebView.
	 */
	public static final int board_webview = 2131492907;
	public static final int btn_ok = 2131492909;
	public static final int btn_retry = 2131492908;
	public static final int cb_overviewmode = 2131492916;
	public static final int cb_overwriteuseragent = 2131492917;
	public static final int et_app_id = 2131492911;
	public static final int et_board = 2131492914;
	public static final int et_board_set = 2131492913;
	public static final int et_board_title = 2131492915;
	public static final int et_player_key = 2131492912;
	public static final int et_url = 2131492910;
	public static final int btn_test = 2131492918;
	public static final int rl_loading_failed = 2131492920;
	public static final int rl_loading_now = 2131492921;
	public static final int wv_main = 2131492919;
}
