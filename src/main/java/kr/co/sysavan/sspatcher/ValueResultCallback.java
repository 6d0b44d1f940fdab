/*
 * Passes the raw HTTP body to a MetaValueListener unchanged with true, or false and null when the
 * request failed or returned no body.
 */
package kr.co.sysavan.sspatcher;

final class ValueResultCallback implements ResponseListener {
	final MetaValueListener callback;
	final SsApiClient client;

	ValueResultCallback(SsApiClient client, MetaValueListener callback) {
		this.client = client;
		this.callback = callback;
	}

	@Override
	public void onResult(boolean success, String result) {
		if (!success || result == null) {
			callback.onResult(false, null);
			return;
		}

		callback.onResult(true, result);
	}
}
