package kr.co.sysavan.sspatcher;

/**
 * 목록을 필터링하기 위한 메소드를 정의한 인터페이스
 *
 */
public interface EventPredicate
{
	
	/**
	 * Called with a path and its list; the result decides filtering.
	 */
	boolean test(String path, PatchFileList list);
}
