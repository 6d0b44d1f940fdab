/*
 * Three int constants at 0x7f090000, 0x7f090001 and 0x7f090002, in declaration order; readers
 * inline them at compile time.
 */
package kr.co.sysavan.tamagodungeon.base;

public final class SspatcherIds {
    public static final int sspatcher_ssipdp_use_check_signature = 0x7f090000;
    public static final int sspatcher_ssudid_use_external_force = 0x7f090001;
    public static final int sspatcher_ssudid_use_external_under_android_m = 0x7f090002;
}
