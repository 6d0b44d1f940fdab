/*
 * Stage numbers are 1, 2 and 3, each one more than the last, and getValues lists them in that
 * order.
 */
package kr.co.sysavan;

/**
 * Patcher work stages as int constants.
 */
final class PatchState {
	
	
	public static final int STATE_FIRST = 1;
	public static final int STATE_SECOND = STATE_FIRST + 1;

	public static final int STATE_THIRD = STATE_SECOND + 1;
	private static final int[] VALUES;

	/**
	 * Private, so the class is never instantiated; its parameters are ignored.
	 */
	private PatchState(String name, int ordinal) {
	}

	static {
		VALUES = (new int[] { STATE_FIRST, STATE_SECOND, STATE_THIRD });
	}

	/**
	 * Returns a copy, so callers cannot change the shared array.
	 */
	public static int[] getValues() {
		return VALUES.clone();
	}
}
