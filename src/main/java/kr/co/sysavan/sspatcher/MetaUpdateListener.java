package kr.co.sysavan.sspatcher;

/**
 * Result of a plain meta write.
 */
public interface MetaUpdateListener {
	void onResult(boolean success);
}
