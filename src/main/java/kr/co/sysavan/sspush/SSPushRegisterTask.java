/*
 * Registers or refreshes this device with the push server by posting a form of device, app and
 * subscription details. sendToSSPushServer reads the stored token and app id, builds the fields
 * with fillBaseParametersForRegisterToSSPushServer, and attaches a response handler to a new task.
 * It then schedules that task on the main handler 100 ms later, cancelling any send still waiting
 * from an earlier call. doInBackground posts the fields as a UTF-8 form and passes the response to
 * the handler; on any failure the handler receives null, which it treats as status 404.
 */
package kr.co.sysavan.sspush;

import kr.co.sysavan.sspatcher.Logger;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kr.co.sysavan.sspatcher.SSAsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The Long type parameters are unused; all input comes from setParam, which must be called before
 * the task runs.
 */
class SSPushRegisterTask extends SSAsyncTask<Long, Long, Long> {
    private static final String PUSHAPI_BASE_URL = "https://push.vendor.example/c2dm.php";
    static final String TAG = SSPush.TAG;

    private HashMap<String, String> mData = null;
    private String mUrl = "";
    private ResponseHandler<Boolean> mRes = null;

    public void setParam(String url, HashMap<String, String> data, ResponseHandler<Boolean> res) {
        mData = data;
        mUrl = url;
        mRes = res;
    }

    @Override
    protected Long doInBackground(Long... params) {
        // With no data nothing is sent and the handler is never called.
        if (mData != null) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // Fields come from a HashMap, so their order in the form body is unspecified.
                for (String s : mData.keySet()) {
                    nameValuePairs.add(new BasicNameValuePair(s, mData.get(s)));
                }

                HttpPost httpPost = new HttpPost(mUrl);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                DefaultHttpClient httpClient = new DefaultHttpClient();
                try {
                    httpClient.execute(httpPost, mRes);
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception e) {
                // Any failure while encoding, sending or handling still reaches the handler, as a
                // null response; an exception from that second call is dropped.
                try {
                    mRes.handleResponse(null);
                } catch (Exception e1) {
                }
            }
        }
        return null;
    }

    /**
     * The most recently scheduled send; only the synchronized sendToSSPushServer reads or replaces
     * it.
     */
    private static Runnable sPendingRunnable = null;

    /**
     * appname falls back to app_name when appid_old_cmsid is empty; playerkey and topics are added
     * only when non-empty; status reports uninstalled while push notifications are off.
     */
    static HashMap<String, String> fillBaseParametersForRegisterToSSPushServer(final Context context, final String methodParameter, final String deviceToken) {
        final HashMap<String, String> data = new HashMap<String, String>();
        data.put("task", "register");
        data.put("method", methodParameter);
        data.put("deviceuid", SSPushPref.getPref(context, "device_uid"));
        String cmsid = SSPushPref.getPref(context, "appid_old_cmsid");
        if (TextUtils.isEmpty(cmsid)) {
            cmsid = SSPushPref.getPref(context, "app_name");
        }
        data.put("appname", cmsid);
        data.put("devicetoken", deviceToken);
        data.put("appversion", SSPushPref.getPref(context, "app_version"));
        data.put("devicename", SSPushPref.getPref(context, "device_name"));
        data.put("devicemodel", SSPushPref.getPref(context, "device_model"));
        data.put("deviceversion", SSPushPref.getPref(context, "device_version"));
        data.put("language", SSPushPref.getPref(context, "langugage"));
        data.put("timezone", SSPushPref.getPref(context, "timezone"));
        data.put("country", SSPushPref.getPref(context, "country"));
        data.put("pushbadge", "enabled");
        data.put("pushalert", "enabled");
        data.put("pushsound", "enabled");
        String playerPublicKey = SSPushPref.getPref(context, "ssapi_playerkey");
        if (!TextUtils.isEmpty(playerPublicKey)) {
            data.put("playerkey", playerPublicKey);
        }

        boolean active = SSPush.getPushNoti(context);
        if (active) {
            data.put("status", "active");
        } else {
            data.put("status", "uninstalled");
        }


        Set<String> topics = SSPush.getTopicsAll(context);
        if (!topics.isEmpty()) {
            // For topics {news, sports} this sends "news,sports", in the set's iteration order.
            data.put("topics", TextUtils.join(",", topics));
        }
        return data;
    }

    public static synchronized void sendToSSPushServer(final Context context, final String methodParameter, final String deviceTokenPrefName) {
        String deviceToken = SSPushPref.getPref(context, deviceTokenPrefName);
        String appid = SSPushPref.getPref(context, "appid_old_cmsid");
        // Without both a token and an app id, nothing is scheduled.
        if (TextUtils.isEmpty(deviceToken) || TextUtils.isEmpty(appid)) {
            Logger.e(TAG, "sendToSSPushServer : deviceToken or appid is empty");
            return;
        }

        HashMap<String, String> params = fillBaseParametersForRegisterToSSPushServer(context, methodParameter, deviceToken);
        final SSPushRegisterTask up = new SSPushRegisterTask();
        up.setParam(PUSHAPI_BASE_URL, params, new ResponseHandler<Boolean>() {
            @Override
            public Boolean handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
                // A null response, passed after a failed request, stays at 404 and takes the error
                // branch.
                int code = 404;
                if (response != null) {
                    code = response.getStatusLine().getStatusCode();
                }

                // Any 2xx or 3xx counts as success, for example 200 or 302; 404 or 500 is only
                // logged and leaves the dirty flag set.
                if (code >= 200 && code < 400) {
                    Logger.e(TAG, "sendToSSPushServer request success");
                    SSPushPref.setPrefBool(context, "dirty", false);
                    // Once the server has accepted an uninstalled status, the stored token is
                    // cleared.
                    if (!SSPush.getPushNoti(context)) {
                        SSPushPref.setPref(context, deviceTokenPrefName, "");
                    }
                } else {
                    Logger.e(TAG, "sendToSSPushServer request error: errorCode = " + code);
                }

                return null;
            }
        });

        // Debounces rapid calls: if two arrive 50 ms apart, the first runnable is removed and only
        // the second request is sent.
        SSPush.gMainHandler.removeCallbacks(sPendingRunnable);

        sPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // The request runs on the push executor, off the main thread.
                up.execute(SSPush.sPushThreadExecutor, new Long[0]);
            }
        };
        SSPush.gMainHandler.postDelayed(sPendingRunnable, 100);
    }
}
