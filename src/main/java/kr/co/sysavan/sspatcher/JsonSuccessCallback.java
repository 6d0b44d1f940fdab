/*
 * Turns a raw HTTP result into a MetaSetListener call. The body must be a JSON object whose
 * "success" field is true. The object stored under resultKey is then passed on as a string,
 * together with the response's "_tag". A transport failure, a missing key or a parse error reports
 * false, null and the tag given at construction.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class JsonSuccessCallback implements ResponseListener {
	final String tag;
	final String resultKey;

	final MetaSetListener callback;
	final SsApiClient client;

	JsonSuccessCallback(SsApiClient client, String resultKey, MetaSetListener callback, String tag) {
		this.client = client;
		this.resultKey = resultKey;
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
			if (!json.optBoolean("success", false)) throw new RuntimeException("!success");

			JSONObject resultObj = json.getJSONObject(resultKey);
			// This local variable hides the field. A response without "_tag" gives the listener an
			// empty string, not the constructor's tag.
			String tag = json.optString("_tag", "");
			callback.onResult(true, resultObj.toString(), tag);
		} catch (Exception e) {
			callback.onResult(false, null, tag);
			return;
		}
	}
}
