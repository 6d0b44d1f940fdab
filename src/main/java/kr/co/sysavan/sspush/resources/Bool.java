/*
 * Three int constants equal to the same-named SspatcherBool fields; editing one copy leaves the
 * other unchanged.
 */
package kr.co.sysavan.sspush.resources;

public final class Bool {
    public static final int sspatcher_ssipdp_use_check_signature=0x7f090000;
    public static final int sspatcher_ssudid_use_external_force=0x7f090001;
    public static final int sspatcher_ssudid_use_external_under_android_m=0x7f090002;
}
