package kr.co.sysavan.sspatcher;

/**
 * Result of a meta read by a Kakao or Facebook id: the reply object and its _tag.
 */
public interface MetaGetListener {
	void onResult(boolean success, Object meta, String tag);
}
