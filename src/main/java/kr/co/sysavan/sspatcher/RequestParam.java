package kr.co.sysavan.sspatcher;

/**
 * One form field of an HttpPostTask request.
 */
interface RequestParam {
	String getName();

	String getValue();
}
