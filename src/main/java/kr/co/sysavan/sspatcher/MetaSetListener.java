package kr.co.sysavan.sspatcher;

/**
 * Result of a meta write with getkey: the object stored under getkey and the reply's _tag.
 */
public interface MetaSetListener {
	void onResult(boolean success, Object value, String tag);
}
