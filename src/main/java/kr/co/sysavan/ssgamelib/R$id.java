/*
 * Integer view identifiers, each with a distinct value, which code uses to find views by name. By
 * prefix they are btn_ for buttons, et_ for edit fields, cb_ for checkboxes and rl_ for loading
 * and failure containers. There are also the web view IDs board_webview, coupon_webview and
 * wv_main, plus editTextDialogUserInput and spin_view. Declaration order is alphabetical and does
 * not follow the values.
 */
package kr.co.sysavan.ssgamelib;

public final class R$id {
    public static final int board_webview = 2131492907;
    public static final int btn_ok = 2131492909;
    public static final int btn_retry = 2131492908;
    public static final int btn_test = 2131492918;
    public static final int cb_overviewmode = 2131492916;
    public static final int cb_overwriteuseragent = 2131492917;
    public static final int coupon_webview = 2131492922;
    public static final int editTextDialogUserInput = 2131492906;
    public static final int et_app_id = 2131492911;
    public static final int et_board = 2131492914;
    public static final int et_board_set = 2131492913;
    public static final int et_board_title = 2131492915;
    public static final int et_coupon_code = 2131492925;
    public static final int et_device_id = 2131492923;
    public static final int et_partner = 2131492924;
    public static final int et_player_key = 2131492912;
    public static final int et_url = 2131492910;
    public static final int rl_loading_failed = 2131492920;
    public static final int rl_loading_now = 2131492921;
    public static final int spin_view = 2131492926;
    public static final int wv_main = 2131492919;
}
