/*
 * Three int constants, 0x7f090000 to 0x7f090002, equal to the same-named fields of the sspush
 * resources Bool class.
 */
package kr.co.sysavan.tamago3;

public final class SspatcherBool {
    public static final int sspatcher_ssipdp_use_check_signature=0x7f090000;
    public static final int sspatcher_ssudid_use_external_force=0x7f090001;
    public static final int sspatcher_ssudid_use_external_under_android_m=0x7f090002;
}
