/*
 * Integer identifiers for layout resources. The ssboard_ and sscoupon_ sets each have _dlg,
 * _error_connection, _test_activity and _webview layouts, and msginputbox stands alone.
 */
package kr.co.sysavan.ssgamelib;

public final class R$layout {
    public static final int msginputbox = 2130903056;
    public static final int ssboard_dlg = 2130903057;
    public static final int ssboard_error_connection = 2130903058;
    public static final int ssboard_test_activity = 2130903059;
    public static final int ssboard_webview = 2130903060;
    public static final int sscoupon_dlg = 2130903061;
    public static final int sscoupon_error_connection = 2130903062;
    public static final int sscoupon_test_activity = 2130903063;
    public static final int sscoupon_webview = 2130903064;
}
