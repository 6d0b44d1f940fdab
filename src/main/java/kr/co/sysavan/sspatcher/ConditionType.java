/*
 * Non-instantiable holder of the three int condition codes that PatcherEvent switches on; values()
 * returns a fresh copy.
 */
package kr.co.sysavan.sspatcher;

/**
 * 이벤트의 조건 상수
 *
 */
final class ConditionType {

	private ConditionType(){};

	public static final int ONE = 1;
	

	public static final int TWO = 2;


	public static final int THREE = 3;

	private static final int[] VALUES = { ONE, TWO, THREE };

	public static int[] values() {
		return VALUES.clone();
	}
}
