/*
 * Holds one constant, option_haad, the only value here under 0x7f04.
 */
package kr.co.sysavan.tamago3;

public final class Options {
	public static final int option_haad = 0x7f040000;
}
