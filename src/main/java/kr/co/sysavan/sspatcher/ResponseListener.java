package kr.co.sysavan.sspatcher;

/**
 * Receives the outcome of an HttpPostTask: true with the body for a 2xx reply, else false and
 * null. HttpPostTask calls onResult; some handlers implement it as onResponse, which it hands on to.
 */
interface ResponseListener {
	default void onResult(boolean success, String data) {
		onResponse(success, data);
	}

	default void onResponse(boolean success, String data) {
	}
}
