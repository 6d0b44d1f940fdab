package kr.co.sysavan.sspatcher;

/**
 * 조건을 검사하기 위한 메소드를 정의한 인터페이스
 *
 */
public interface UrlChecker
{
	
	/**
	 * Returns whether the given url meets the implementation's condition.
	 */
	boolean check(String url);
}
