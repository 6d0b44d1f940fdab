/*
 * String resource IDs for the coupon package, alongside IDs with the sspatcher prefix. They are
 * compile-time constants, so code that uses them keeps the values it was compiled with.
 */
package kr.co.sysavan.sscoupon;

public final class StringIds {
    public static final int sscoupon_app_name = 0x7f05006c;
    /**
     * From here on the names carry the sspatcher prefix instead of sscoupon.
     */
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
