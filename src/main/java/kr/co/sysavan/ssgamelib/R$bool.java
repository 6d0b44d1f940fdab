/*
 * Integer identifiers for the library's three boolean resources; code refers to each resource
 * through these constant names.
 */
package kr.co.sysavan.ssgamelib;

public final class R$bool {
    public static final int sspatcher_ssipdp_use_check_signature = 2131296256;
    public static final int sspatcher_ssudid_use_external_force = 2131296257;
    public static final int sspatcher_ssudid_use_external_under_android_m = 2131296258;
}
