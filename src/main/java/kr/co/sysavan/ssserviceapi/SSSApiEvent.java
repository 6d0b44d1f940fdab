/*
 * Queries and applies to service events for a player over asynchronous HTTP requests. initialize
 * must run first because each request task is built with the stored context. inst returns one
 * shared instance whose executor is chosen in the constructor. Each call builds a URL from the
 * base URL and the player's public or private key, runs a request task on that executor, and turns
 * the JSON reply into a success flag plus a count or a filtered event list for the listener.
 */
package kr.co.sysavan.ssserviceapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import kr.co.sysavan.sspatcher.SSOneThreadExecutor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SSSApiEvent {
    public static final String SSSAPI_EVENT_URL = "https://api.vendor.example";
    public static final String SSSAPI_EVENT_TEST_URL = "http://api.vendor.example";
    private static final String TAG = "sssapi_event";

    /**
     * Null until initialize runs; every request task is built with this value.
     */
    private static Context gContext = null;
    private static SSSApiEvent gInstance = null;


    private String mUrl = SSSAPI_EVENT_URL;
    ThreadPoolExecutor mTaskExecutor;

    public static void initialize(Context context) {
        if (gContext == null) {
            gContext = context.getApplicationContext();
            SSServiceApi.initialize(gContext);

            // Version 1 is written only when the stored value is lower, such as 0 on a fresh
            // install.
            final int SSSAPI_EVENT_FOR_ANDROID_VERSION = 1;
            int lastVersion = SSServiceApi.getLastVersionSSSApiForAndroid("event");
            if (lastVersion < SSSAPI_EVENT_FOR_ANDROID_VERSION) {
                SSServiceApi.setLastVersionSSSApiForAndroid("event", SSSAPI_EVENT_FOR_ANDROID_VERSION);
            }
        }
    }

    public synchronized static SSSApiEvent inst() {
        if (gInstance == null) {
            gInstance = new SSSApiEvent();
        }
        return gInstance;
    }

    public SSSApiEvent() {
        // Read only here, so changing the flag later does not affect an instance already created.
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


    public interface OnSSSApiEventCheckListener {
        public void onSSSApiEventCheck(boolean success, int count);
    }

    /**
     * Calls back with the count only when the reply is a JSON object whose success field is true;
     * a missing count becomes 0, and any other outcome reports false with 0.
     */
    public void eventCheck(SSSApiPlayer player, int eventId, final OnSSSApiEventCheckListener listener) {
        String url = String.format("%s/event/check/%d/?public_key=%s",
                mUrl, eventId, player.getPublicKey()
        );

        SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
        up.setParam(url, null, new SSSApiHttpRequestTask.ResponseHandler() {
            @Override
            public void handleResponse(boolean httpOk, String response) {
                if (httpOk && (response != null)) {
                    try {
                        JSONObject res = new JSONObject(response);
                        if (res.optBoolean("success", false)) {
                            int count = res.optInt("count");
                            listener.onSSSApiEventCheck(true, count);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                listener.onSSSApiEventCheck(false, 0);
            }
        });
        up.execute(mTaskExecutor);
    }

    public interface OnSSSApiEventApplyListener {
        public void onSSSApiEventApplied(boolean success, int count);
    }

    /**
     * Posts the apply form; the for_public_key and for_name_key fields are added only when
     * non-null.
     */
    public void recommendEventApply(SSSApiPlayer player, int eventId, String for_public_key, String for_name_key, final OnSSSApiEventApplyListener listener) {
        String url = String.format("%s/event/apply/",
                mUrl
        );
        List<NameValuePair> data = new ArrayList<NameValuePair>();

        // getRawOffset is in milliseconds and excludes daylight saving; UTC+9 gives 32400000 /
        // 1000 = 32400, sent as "+32400", and UTC-5 is sent as "-18000".
        TimeZone tz = TimeZone.getDefault();
        int seconds = tz.getRawOffset() / 1000;
        String tz_offset = String.format("%+d", seconds);
        data.add(new BasicNameValuePair("tz_offset", tz_offset));

        data.add(new BasicNameValuePair("private_key", player.getPrivateKey()));
        data.add(new BasicNameValuePair("event_id", String.format("%d", eventId)));

        if (for_public_key != null) {
            data.add(new BasicNameValuePair("for_public_key", for_public_key));
        }

        if (for_name_key != null) {
            data.add(new BasicNameValuePair("for_name_key", for_name_key));
        }

        SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
        // A reply counts as success only when it parses and success is true; parse errors are
        // reported the same way as a rejected apply.
        up.setParam(url, data, new SSSApiHttpRequestTask.ResponseHandler() {
            @Override
            public void handleResponse(boolean httpOk, String response) {
                if (httpOk && (response != null)) {
                    try {
                        JSONObject res = new JSONObject(response);
                        if (res.optBoolean("success", false)) {
                            int count = res.optInt("count");
                            listener.onSSSApiEventApplied(true, count);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                listener.onSSSApiEventApplied(false, 0);
            }
        });
        up.execute(mTaskExecutor);
    }

    public interface OnSSSApiEventListListener {
        public void onSSSApiEventList(boolean success, JSONArray events);
    }

    /**
     * The reply must be a JSON array; entries that are not objects are skipped, and a parse
     * failure reports false with a null list.
     */
    public void eventList(SSSApiPlayer player, boolean showAll, final OnSSSApiEventListListener listener) {
        TimeZone tz = TimeZone.getDefault();
        int seconds = tz.getRawOffset() / 1000;
        String tz_offset = String.format("%+d", seconds);
        // Keys and realm are inserted unencoded; showAll is sent as "true" or "false".
        String url = String.format("%s/event/?public_key=%s&realm=%s&tz_offset=%s&all=%s",
                mUrl, player.getPublicKey(), player.getRealm(), tz_offset, String.valueOf(showAll)
        );

        SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
        up.setParam(url, null, new SSSApiHttpRequestTask.ResponseHandler() {
            @Override
            public void handleResponse(boolean httpOk, String response) {
                if (httpOk && (response != null)) {
                    try {
                        JSONArray eventList = new JSONArray(response);
                        JSONArray newEventList = new JSONArray();
                        if (eventList != null) {
                            for (int i = 0; i < eventList.length(); i++) {
                                JSONObject event = eventList.optJSONObject(i);
                                if (event != null) {
                                    // Keeps an event if it allows multiple entries or has
                                    // applied_count 0; with allow_multiple absent and
                                    // applied_count 1 it is dropped, and an absent applied_count
                                    // counts as 0.
                                    if ((event.optBoolean("allow_multiple", false)) || (event.optInt("applied_count", 0) == 0)) {
                                        newEventList.put(event);
                                    }
                                }
                            }
                            listener.onSSSApiEventList(true, newEventList);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                listener.onSSSApiEventList(false, null);
            }
        });
        up.execute(mTaskExecutor);
    }

    /**
     * Does the same apply as recommendEventApply, but sends private_key, event_id and tz_offset as
     * query parameters, with no for_ fields.
     */
    public void eventApplyByEventId(SSSApiPlayer player, int eventId, final OnSSSApiEventApplyListener listener) {
        TimeZone tz = TimeZone.getDefault();
        int seconds = tz.getRawOffset() / 1000;
        String tz_offset = String.format("%+d", seconds);
        String url = String.format("%s/event/apply/?private_key=%s&event_id=%d&tz_offset=%s",
                mUrl, player.getPrivateKey(), eventId, tz_offset
        );

        SSSApiHttpRequestTask up = new SSSApiHttpRequestTask(gContext);
        up.setParam(url, null, new SSSApiHttpRequestTask.ResponseHandler() {
            @Override
            public void handleResponse(boolean httpOk, String response) {
                if (httpOk && (response != null)) {
                    try {
                        JSONObject res = new JSONObject(response);
                        if (res.optBoolean("success", false)) {
                            int count = res.optInt("count");
                            listener.onSSSApiEventApplied(true, count);
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                listener.onSSSApiEventApplied(false, 0);
            }
        });
        up.execute(mTaskExecutor);
    }
}
