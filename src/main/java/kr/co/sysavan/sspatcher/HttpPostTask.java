/*
 * Runs one HTTP request through SSAsyncTask and reports the outcome to a ResponseListener.
 * setRequest must be called before execute, because performRequest reads url, params and callback.
 * With params present the request is a form-encoded POST; with null params it is a plain GET. A
 * successful response delivers its body text with true, and any other status or exception delivers
 * false with null.
 */
package kr.co.sysavan.sspatcher;

import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class HttpPostTask extends SSAsyncTask<Void, Void, Long> {
	private List<RequestParam> params = null;
	private String url = "";
	private ResponseListener callback = null;
	final SsApiClient owner;
	OkHttpClient client;

	HttpPostTask(SsApiClient aclient) {
		client = new OkHttpClient();
		this.owner = aclient;
	}

	@Override
	protected Long doInBackground(Void... unused) {

		return performRequest();
	}

	public void setRequest(String url, List<RequestParam> params, ResponseListener resp) {
		this.params = params;
		this.url = url;
		this.callback = resp;
		
	}

	private Long performRequest() {
		try {
			client.setConnectionPool(ConnectionPool.getDefault());
			client.setConnectTimeout(10, TimeUnit.SECONDS);
			Request.Builder builder = new Request.Builder()
				.url(url);
			
			// Each RequestParam becomes one form field in list order, e.g. two NameValuePairs a=1
			// and b=2 encode as a=1&b=2.
			if (params != null) {
				FormEncodingBuilder formencoding = new FormEncodingBuilder();
				for (RequestParam param : params) {
					formencoding.add(param.getName(), param.getValue());
				}
				builder.post(formencoding.build());
			}

			Request request = builder.build();
			Response response = client.newCall(request).execute();
			if (response.isSuccessful()) {
				callback.onResult(true, response.body().string());
			} else {
				response.body().close();
				// Throwing here sends non-successful statuses into the same catch block as network
				// errors, so both end in onResult(false, null).
				throw new IOException("Unexpected HTTP response: " + response.code() + " " + response.message());
			}
		} catch (Exception e) {
			Logger.debug("ssapi",String.format("httpRequest exception : %s",e.getMessage()));
			try {
				callback.onResult(false, null);
			} catch (Exception e1) {
			}
		}
		// The result travels only through the callback; the task's own result is null.
		return null;
	}
}
