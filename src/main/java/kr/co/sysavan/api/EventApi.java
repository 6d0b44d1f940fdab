/*
 * Lazily created singleton that builds event requests for a PlayerClient and queues them as
 * HttpRequestTasks on an executor chosen at construction. init must run first to keep the
 * application context, initialize SSServiceApi and record the event module version. Listing and
 * checking put the player's public key in a GET URL. Applying sends the private key, either in a
 * form POST or in a GET query. Each request is paired with its own callback class. Listing and
 * both apply paths also send the device's standard UTC offset in seconds.
 */
package kr.co.sysavan.api;

import android.content.Context;

import com.squareup.okhttp.FormEncodingBuilder;

import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import kr.co.sysavan.sspatcher.ThreadExecutor;

public final class EventApi {

    /**
     * SSServiceApi 서버의 이벤트 API URL (HTTP)
     *
     */
    public static final String HTTP_URL = "http://api.service.example";

    /**
     * SSServiceApi 서버의 이벤트 API URL (HTTPS)
     *
     */
    public static final String HTTPS_URL = "https://api.service.example";

    private static final String TAG = "sssapi_event"; // 로그 태그
    private static final int VERSION = 1; // 이벤트 api 버전

    private static Context appContext = null;
    private static EventApi instance = null;

    ThreadPoolExecutor executor;
    private String baseUrl = HTTPS_URL;

    /**
     * In debug mode each instance gets its own named executor; otherwise it shares SSServiceApi's
     * common pool.
     */
    public EventApi() {
        if (SSServiceApi.debugMode) {
            setExecutor(new ThreadExecutor("sssapi_event"));
        } else {
            setExecutor(SSServiceApi.threadPool);
        }
    }

    /**
     * 이벤트 매니저 가져오기
     */
    public synchronized static EventApi getInstance() {
        if (instance == null) {
            instance = new EventApi();
        }
        return instance;
    }

    /**
     * 이벤트 api 초기화
     */
    public static void init(Context context) {
        if (appContext == null) {
            // Only the application context is stored, and a non-null appContext makes later init
            // calls do nothing.
            context = context.getApplicationContext();
            appContext = context;

            // appContext must be set before this call, because SSServiceApi.init calls
            // EventApi.init again and the null check stops that second pass.
            SSServiceApi.init(context);

            // 버전 설정
            if (SSServiceApi.getSavedVersion("event") <= 0) {
                // Runs only when no positive version is stored, since an absent key reads as 0.
                SSServiceApi.saveVersion("event");
            }
        }
    }

    /**
     * Base URL 설정.
     * HTTP 사용과 HTTPS 사용의 차이점을 알고 사용해야 한다.
     */
    private synchronized void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    private void listEvents(PlayerClient player, boolean ongoing, EventListListener listener) {
        // getRawOffset is in milliseconds and ignores daylight saving. Dividing by 1000 and
        // formatting with %+d gives signed seconds, e.g. UTC+9 gives 32400000 / 1000 = +32400 and
        // UTC-5 gives -18000.
        String offset = String.format("%+d", (TimeZone.getDefault().getRawOffset() / 1000));
        // ongoing is sent as all=true or all=false, and the keys and offset are placed into the
        // query string as given.
        String url = String
                .format("%s/event/?public_key=%s&realm=%s&tz_offset=%s&all=%s", baseUrl,
                        player.getPublicKey(), player.getRealm(), offset, String.valueOf(ongoing));

        SSServiceApi.request(appContext, url, null, new EventListCallback(this, listener)).
                execute(this.executor, new Long[0]);
    }

    private void applyEvent(PlayerClient player, int eventId,
                           String relatedKey, String relatedName, EventApplyListener listener) {
        // The same relative path is used by applyEventByQuery, which sends the data as GET query
        // parameters instead.
        String url = String.format("%s/event/apply/", baseUrl);
        String offset = String.format("%+d", (TimeZone.getDefault().getRawOffset() / 1000));

        FormEncodingBuilder formBuilder = new FormEncodingBuilder();
        formBuilder.add("tz_offset", offset);
        // Unlike listing and checking, applying sends the player's private key. The related public
        // key and name fields are added only when supplied.
        formBuilder.add("private_key", player.getPrivateKey());
        formBuilder.add("event_id", String.format("%d", eventId));
        if (relatedKey != null) {
            formBuilder.add("for_public_key", relatedKey);
        }
        if (relatedName != null) {
            formBuilder.add("for_name_key", relatedName);
        }

        // The form body makes HttpRequestTask send a POST, and the reply goes to
        // EventApplyCallback.
        SSServiceApi.request(appContext, url, formBuilder.build(),
                new EventApplyCallback(this, listener)).
                execute(this.executor, new Long[0]);
    }

    /**
     * GET form of applyEvent, with the private key, event id and offset in the query string but no
     * related key or name.
     */
    private void applyEventByQuery(PlayerClient player, int eventId, EventApplyListener listener) {
        String offset = String.format("%+d", (TimeZone.getDefault().getRawOffset() / 1000));
        // Example: event 5 at UTC+9 gives
        // .../event/apply/?private_key=<key>&event_id=5&tz_offset=+32400.
        String url = String.format("%s/event/apply/?private_key=%s&event_id=%d&tz_offset=%s",
                baseUrl, player.getPrivateKey(), eventId, offset);

        SSServiceApi.request(appContext, url, null, new EventApplyGetCallback(this, listener))
                .execute(this.executor, new Long[0]);
    }

    private void checkEvent(PlayerClient player, int eventId, EventCheckListener listener) {
        // Only the event id and public key are sent, with no time zone offset, e.g. id 7 gives
        // .../event/check/7/?public_key=<key>.
        String url = String.format("%s/event/check/%d/?public_key=%s", baseUrl, eventId, player.getPublicKey());

        SSServiceApi.request(appContext, url, null, new EventCheckCallback(this, listener)).
                execute(this.executor, new Long[0]);
    }

    /**
     * 요청을 실행할 ThreadPoolExecutor 설정.
     */
    private synchronized void setExecutor(ThreadPoolExecutor executor) {
        // Synchronized like setBaseUrl, so the executor reference is written under the instance
        // lock.
        this.executor = executor;
    }
}
