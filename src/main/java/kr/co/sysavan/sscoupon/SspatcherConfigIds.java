/*
 * Resource ID constants whose names carry the sspatcher prefix rather than sscoupon.
 */
package kr.co.sysavan.sscoupon;

public final class SspatcherConfigIds {
    public static final int sspatcher_ssipdp_use_check_signature = 0x7f090000;
    public static final int sspatcher_ssudid_use_external_force = 0x7f090001;
    public static final int sspatcher_ssudid_use_external_under_android_m = 0x7f090002;
}
