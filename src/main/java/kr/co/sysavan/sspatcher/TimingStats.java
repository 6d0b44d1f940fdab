/*
 * Holds how many milliseconds one fetch waited for a response and spent reading the body.
 */
package kr.co.sysavan.sspatcher;

public final class TimingStats {
	public long responseMillis = 0;
	public long readMillis = 0;

	private long getTotalMillis() {
		return responseMillis + readMillis;
	}

}
