/*
 * Holds one fixed integer identifier, named for a boolean resource.
 */
package kr.co.sysavan.ssboard;

public final class BoolIds {

	public static final int ssboard_true_false = 2131230720;
}
