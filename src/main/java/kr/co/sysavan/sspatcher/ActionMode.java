/*
 * Non-instantiable holder of the two int action-mode codes, 1 and 2; the private values() hands
 * out a copy of that array.
 */
package kr.co.sysavan.sspatcher;

/**
 * 조건 액션 모드를 나타내는 값
 *
 */
public final class ActionMode {

	private ActionMode(){};

	public static final int FIRST = 1;
	
	public static final int SECOND = 2;

	private static final int[] VALUES = { FIRST, SECOND };

	private static int[] values() {
		return VALUES.clone();
	}
}
