/*
 * Two int constants, 0x7f080000 and 0x7f080001, differing only in the lowest bit.
 */
package kr.co.sysavan.tamagodungeon.base;

public final class BoolIds {
    public static final int ssboard_true_false = 0x7f080000;
    public static final int sscoupon_true_false = 0x7f080001;
}
