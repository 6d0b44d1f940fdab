package kr.co.sysavan.sspatcher;

/**
 * Result of a meta read by key: the reply body as received.
 */
public interface MetaValueListener {
	void onResult(boolean success, Object value);
}
