/*
 * Lazily created singleton that builds counter requests against a base URL, HTTPS by default, and
 * queues them as HttpRequestTasks on an executor chosen at construction. init must run before any
 * request: it keeps the application context passed to each request, initializes SSServiceApi and
 * records the counter module version when none is saved. postCounter sends a form POST with the
 * value and an optional title and password. fetchCounter sends a GET to the same path. Their
 * replies go to CounterPostCallback and CounterFetchCallback.
 */
package kr.co.sysavan.api;

import android.content.Context;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.concurrent.ThreadPoolExecutor;

import kr.co.sysavan.sspatcher.ThreadExecutor;

public final class CounterApi {

    /**
     * SSServiceApi 서버의 카운터 API URL (HTTP)
     *
     */
    public static final String HTTP_URL = "http://api.service.example";

    /**
     * SSServiceApi 서버의 카운터 API URL (HTTPS)
     *
     */
    public static final String HTTPS_URL = "https://api.service.example";

    private static final String TAG = "sssapi_counter";
    private static final int VERSION = 1;   // 카운터 api version

    private static Context appContext = null;
    private static CounterApi instance = null;

    ThreadPoolExecutor executor;
    private String baseUrl = HTTPS_URL;

    /**
     * In debug mode each instance gets its own named executor; otherwise it shares SSServiceApi's
     * common pool.
     */
    public CounterApi() {
        if (SSServiceApi.debugMode) {
            setExecutor(new ThreadExecutor("sssapi_counter"));
        } else {
            setExecutor(SSServiceApi.threadPool);
        }
    }

    /**
     * 카운터 매니저 가져오기
     */
    public synchronized static CounterApi getInstance() {
        if (instance == null) {
            instance = new CounterApi();
        }
        return instance;
    }

    /**
     * 카운터 api 초기화
     */
    public static void init(Context context) {
        if (appContext == null) {
            // Only the application context is kept, so a short-lived context passed in is not
            // retained. The null check makes a repeated init do nothing.
            context = context.getApplicationContext();
            appContext = context;

            // appContext is assigned before this call because SSServiceApi.init calls back into
            // CounterApi.init, and the non-null check then ends that round trip.
            SSServiceApi.init(context);

            // 버전 설정
            if (SSServiceApi.getSavedVersion("counter") <= 0) {
                // Reached only when no positive version is stored (getSavedVersion gives 0 when
                // the key is absent), so an existing value is not overwritten.
                SSServiceApi.saveVersion("counter");
            }
        }
    }

    /**
     * Base URL 설정
     *
     * @param url Base URL
     */
    private synchronized void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    private void postCounter(String curatorKey, int value,
                             String title, String password, CounterPostListener listener) {
        String url = String.format("%s/counter/%s", baseUrl, curatorKey);

        FormEncodingBuilder formBuilder = new FormEncodingBuilder();
        // The int is sent as its decimal text, e.g. 42 becomes value=42. Title and password fields
        // are added only when they are non-null.
        formBuilder.add("value", String.format("%d", value));
        if (title != null) {
            formBuilder.add("title", title);
        }
        if (password != null) {
            formBuilder.add("password", password);
        }

        // A non-null body makes HttpRequestTask send a POST, and execute queues the task on this
        // instance's executor.
        SSServiceApi.request(appContext, url, formBuilder.build(),
                new CounterPostCallback(this, listener, curatorKey)).
                execute(this.executor, new Long[0]);
    }

    private void fetchCounter(String curatorKey, CounterFetchListener listener) {
        String url = String.format("%s/counter/%s", baseUrl, curatorKey);

        // A null body makes this a GET of the same URL that postCounter posts to.
        SSServiceApi.request(appContext, url, null,
                new CounterFetchCallback(this, listener, curatorKey)).execute(this.executor, new Long[0]);
    }

    /**
     * 요청을 실행할 ThreadPoolExecutor 설정.
     */
    private synchronized void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }


}
