/*
 * Holds a boolean resource ID as a compile-time int constant.
 */
package kr.co.sysavan.sscoupon;

public final class BooleanResources {
    public static final int sscoupon_true_false = 0x7f080001;
}
