/*
 * Integer identifiers for the library's two array resources, which code refers to by these
 * constant names.
 */
package kr.co.sysavan.ssgamelib;

public final class R$array {
    public static final int ssboard_true_false = 2131230720;
    public static final int sscoupon_true_false = 2131230721;
}
