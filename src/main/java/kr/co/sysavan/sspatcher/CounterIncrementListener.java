package kr.co.sysavan.sspatcher;

/**
 * Result of a counter increment: the counter's name and the reply body.
 */
public interface CounterIncrementListener {
	void onResult(boolean success, String name, Object data);
}
