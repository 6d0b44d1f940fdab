/*
 * Background task that performs one OkHttp request and reports the outcome to a ResponseCallback.
 * configure must be called before execution to set the URL, an optional body and the callback; a
 * null body means GET and any other body means POST. doInBackground runs the request synchronously
 * on the executor thread. A 2xx response passes its body text to the callback with true. Any
 * exception is logged at debug level and the callback then gets false and null.
 */
package kr.co.sysavan.api;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import kr.co.sysavan.sspatcher.Logger;
import kr.co.sysavan.sspatcher.PatcherManager;
import kr.co.sysavan.sspatcher.SSAsyncTask;

final class HttpRequestTask extends Call {

    private RequestBody body = null;
    private String url = "";
    private ResponseCallback callback = null;
    private OkHttpClient client = null;
    private Context context;

    public HttpRequestTask(Context context, OkHttpClient client) {
        super();
        this.context = context;
        this.client = client;
    }

    public final void configure(String url, RequestBody body, ResponseCallback callback) {
        this.body = body;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object[] doInBgParams) {
        return doRequest();
    }

    private Long doRequest() {
        try {
            // With no network the request is not attempted. The thrown exception sends control to
            // the failure path below. A null context skips this check.
            if (context != null && !PatcherManager.isNetworkConnected(context)) {
                throw new IllegalStateException("Network is not available");
            }

            Request.Builder builder = new Request.Builder().url(url);
            if (body != null) {
                builder = builder.post(body);
            }

            Request request = builder.build();

            Response response = client.newCall(request).execute();
            // A non-2xx response has its body closed to release the connection, then fails like
            // any other error.
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException("Unexpected HTTP response: " + response.code()
                        + " " + response.message());
            }
            String body = response.body().string();
            // An exception thrown by the success callback also lands in the catch, so that
            // callback is then called a second time with false and null.
            callback.onResponse(true, body);
        } catch (Exception e) {
            Logger.debug("ssapi", String.format("httpRequest exception : %s", e.getMessage()));
            // Exceptions from the failure callback are swallowed so the task still finishes.
            try {
                callback.onResponse(false, null);
            } catch (Exception e1) {
                // 실패 콜백에서 난 예외는 무시한다
            }
        }

        // The task's result is always null, and outcomes reach callers only through the callback.
        return null;
    }
}
