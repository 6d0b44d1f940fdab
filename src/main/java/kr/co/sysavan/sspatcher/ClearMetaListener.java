package kr.co.sysavan.sspatcher;

/**
 * Result of a meta clear, with the tag that was sent.
 */
public interface ClearMetaListener {
	void onResult(boolean success, String tag);
}
