/*
 * Reports to a ClearMetaListener only whether the HTTP call succeeded with a non-null body,
 * passing back the key given at construction. The body text is ignored.
 */
package kr.co.sysavan.sspatcher;

final class KeyedResultCallback implements ResponseListener {
	final String key;
	final ClearMetaListener callback;
	final SsApiClient client;

	KeyedResultCallback(SsApiClient client, ClearMetaListener callback, String key) {
		this.client = client;
		this.callback = callback;
		this.key = key;
	}

	@Override
	public void onResult(boolean success, String result) {
		if (!success || result == null) {
			callback.onResult(false, key);

			return;
		}
		callback.onResult(true, key);
	}
}
