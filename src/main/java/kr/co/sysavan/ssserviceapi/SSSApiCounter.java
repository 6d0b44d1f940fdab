/*
 * Reads and writes named counters on the service API through asynchronous HTTP requests.
 * initialize must run first because each request task is built with the stored application
 * context. inst returns one shared instance whose executor is chosen in the constructor. Each call
 * builds a URL from the base URL and key, runs a request task on that executor, and reports the
 * parsed JSON object, or a failure, to the caller's listener.
 */
package kr.co.sysavan.ssserviceapi;

import kr.co.sysavan.sspatcher.Logger;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import kr.co.sysavan.sspatcher.SSOneThreadExecutor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SSSApiCounter {
    public static final String SSSAPI_COUNTER_URL = "https://api.vendor.example";
    public static final String SSSAPI_COUNTER_TEST_URL = "http://api.vendor.example";
    private static final String TAG = "sssapi_counter";

    /**
     * Stays null until initialize runs; request tasks built before then receive null.
     */
    private static Context gContext = null;
    private static SSSApiCounter gInstance = null;


    private String mUrl = SSSAPI_COUNTER_URL;
    ThreadPoolExecutor mTaskExecutor;

    public static void initialize(Context context) {
        // Only the first call has any effect, so a nested call from SSServiceApi.initialize
        // returns at once.
        if (gContext == null) {
            gContext = context.getApplicationContext();
            SSServiceApi.initialize(gContext);

            final int SSSAPI_COUNTER_FOR_ANDROID_VERSION = 1;
            int lastVersion = SSServiceApi.getLastVersionSSSApiForAndroid("counter");
            // On a fresh install the stored version is 0, so 1 is written; later calls find 1 and
            // write nothing.
            if (lastVersion < SSSAPI_COUNTER_FOR_ANDROID_VERSION) {
                SSServiceApi.setLastVersionSSSApiForAndroid("counter", SSSAPI_COUNTER_FOR_ANDROID_VERSION);
            }
        }
    }

    /**
     * Lazily creates the shared instance, so config_UseSeperateThreadPool must be set before the
     * first call.
     */
    public synchronized static SSSApiCounter inst() {
        if (gInstance == null) {
            gInstance = new SSSApiCounter();
        }
        return gInstance;
    }

    public SSSApiCounter() {
        // When true, counter requests get their own single-thread executor instead of the executor
        // shared with the other service classes.
        if (SSServiceApi.config_UseSeperateThreadPool) {
            setThreadPoolExecutor(new SSOneThreadExecutor(TAG));
        } else {
            setThreadPoolExecutor(SSServiceApi.gCommonTaskExecutor);
        }
    }

    public synchronized void setUrl(String url) {
        mUrl = url;
    }

    synchronized void setThreadPoolExecutor(ThreadPoolExecutor executor) {
        mTaskExecutor = executor;
    }

    public interface OnSSSApiCounterDetailGetListener {
        public void onSSSApiCounterDetailGet(boolean success, String key, JSONObject detail);
    }

    public void counterDetailGet(final String key, final OnSSSApiCounterDetailGetListener listener) {
        String url = String.format("%s/counter/%s", mUrl, key);
        SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
        up.setParam(url, null, new SSSApiHttpRequestTask.ResponseHandler() {
            @Override
            public void handleResponse(boolean httpOk, String response) {
                // Success requires an OK response whose body parses as a JSON object; a parse
                // error is logged and reported as a failure with null detail.
                if (httpOk && (response != null)) {
                    try {
                        JSONObject res = new JSONObject(response);
                        listener.onSSSApiCounterDetailGet(true, key, res);
                        return;
                    } catch (Exception e) {
                        Logger.e(TAG, "", e);
                    }
                }
                listener.onSSSApiCounterDetailGet(false, key, null);
            }
        });
        up.execute(mTaskExecutor);
    }

    public interface OnSSSApiCounterDetailSetListener {
        public void onSSSApiCounterDetailSet(boolean success, String key, JSONObject detail);
    }

    /**
     * value is always sent, formatted as a decimal; title and password are sent only when
     * non-null.
     */
    public void counterDetailSet(final String key, final int value, final String title, final String password, final OnSSSApiCounterDetailSetListener listener) {
        String url = String.format("%s/counter/%s", mUrl, key);
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        data.add(new BasicNameValuePair("value", String.format("%d", value)));

        if (title != null) {
            data.add(new BasicNameValuePair("title", title));
        }

        if (password != null) {
            data.add(new BasicNameValuePair("password", password));
        }

        SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
        up.setParam(url, data, new SSSApiHttpRequestTask.ResponseHandler() {
            @Override
            public void handleResponse(boolean httpOk, String response) {
                if (httpOk && (response != null)) {
                    try {
                        JSONObject res = new JSONObject(response);
                        listener.onSSSApiCounterDetailSet(true, key, res);
                        return;
                    } catch (Exception e) {
                        Logger.e(TAG, "", e);
                    }
                }
                listener.onSSSApiCounterDetailSet(false, key, null);
            }
        });
        up.execute(mTaskExecutor);
    }
}
