package kr.co.sysavan.sspatcher;

/**
 * 요청 파라미터: a form field of HttpPostTask.
 */
public interface RequestParam {
	String getName();

	String getValue();
}
