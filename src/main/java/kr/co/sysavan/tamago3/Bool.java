/*
 * Two int constants under the 0x7f08 prefix, 0x7f080000 and 0x7f080001.
 */
package kr.co.sysavan.tamago3;

public final class Bool {
	public static final int ssboard_true_false = 0x7f080000;
	public static final int sscoupon_true_false = 0x7f080001;
}
