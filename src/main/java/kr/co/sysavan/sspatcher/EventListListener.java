package kr.co.sysavan.sspatcher;

/**
 * Result of an event list: the events that can still be applied.
 */
public interface EventListListener {
	void onResult(boolean success, Object events);
}
