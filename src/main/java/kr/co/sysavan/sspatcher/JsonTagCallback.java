/*
 * Forwards a successful HTTP body to a MetaGetListener as the whole re-serialized JSON object,
 * together with its "_tag" field, or "" when that field is absent. A transport failure, a null
 * body or unparseable JSON reports false, null and the constructor's tag.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class JsonTagCallback implements ResponseListener {
	final String tag;
	final MetaGetListener callback;
	final SsApiClient client;

	JsonTagCallback(SsApiClient client, MetaGetListener callback, String tag) {
		this.client = client;
		this.callback = callback;
		this.tag = tag;
	}

	@Override
	public void onResult(boolean success, String result) {
		if (!success || result == null) {
			callback.onResult(false, null, tag);
			return;
		}

		try {
			JSONObject json = new JSONObject(result);
			String tag = json.optString("_tag", "");
			callback.onResult(true, json.toString(), tag);
		} catch (Exception e) {
			callback.onResult(false, null, tag);
			return;
		}
	}
}
