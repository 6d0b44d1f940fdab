/*
 * Receives a request outcome; the response is null when no reply arrived.
 */
package kr.co.sysavan.sspush;

import com.squareup.okhttp.Response;

public interface ResponseCallback {
	public void onResponse(boolean isSuccessful, Response response);
}
