/*
 * Non-instantiable holder of the two int period-mode codes, 1 and 2; the private values() returns
 * a copy of that array.
 */
package kr.co.sysavan.sspatcher;

/**
 * 기간 모드를 나타내는 값
 *
 */
public final class PeriodMode {

	private PeriodMode(){};

	public static final int FIRST = 1;
	
	public static final int SECOND = 2;

	private static final int[] VALUES = { FIRST, SECOND };

	private static int[] values() {
		return VALUES.clone();
	}
}
