package kr.co.sysavan.sspatcher;

/**
 * Result of a counter read: the counter's name and the reply body.
 */
public interface CounterGetListener {
	void onResult(boolean success, String name, Object data);
}
