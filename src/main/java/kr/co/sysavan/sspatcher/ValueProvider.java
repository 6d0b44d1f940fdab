package kr.co.sysavan.sspatcher;

/**
 * 불린 값을 반환하는 메소드를 정의한 인터페이스
 *
 */
public interface ValueProvider
{
	
	/**
	 * Returns a boxed Boolean, so implementations may return null.
	 */
	Boolean get();
}
