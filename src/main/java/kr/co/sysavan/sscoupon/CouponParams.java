package kr.co.sysavan.sscoupon;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * String map of coupon page settings. "url" is the page, "overview" and "overwriteuseragent" set
 * up the WebView; every other entry is sent to the page as a query parameter.
 */
public final class CouponParams extends HashMap<String, String> {

    public static final String DEFAULT_URL = "http://coupon.service.example/";

    public static final String KEY_URL = "url";
    public static final String KEY_OVERVIEW = "overview";
    public static final String KEY_OVERWRITE_USER_AGENT = "overwriteuseragent";

    /** 쿠폰 적용과 닫힘을 받는 리스너 */
    public CouponCallback pageListener = null;
    /** 창을 닫을지 묻는 리스너 */
    public CouponCloseChecker couponListener = null;

    public CouponParams() {
        super();
        put(KEY_URL, DEFAULT_URL);
    }

    public final void putParamsFromUri(Uri uri) {
        for (String name : uri.getQueryParameterNames()) {
            String value = uri.getQueryParameter(name);
            if (value != null)
                put(name, value);
        }
    }

    /**
     * Numbers and booleans are stored as text, so 3 becomes "3".
     */
    public final void parseJson(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = json.optString(key, null);
            if (value != null)
                put(key, value);
        }
    }

    /**
     * os, os_ver and app_ver (the package versionName unless set) with the entries that are not
     * settings, form-encoded.
     */
    public final String toQueryString(Context context) {
        Map<String, String> param = new HashMap<String, String>(this);
        param.put("os", "android");
        param.put("os_ver", String.valueOf(Build.VERSION.SDK_INT));
        if (!param.containsKey("app_ver")) {
            try {
                param.put("app_ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception e) {
                Log.e("sscoupon", "", e);
            }
        }

        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            String key = entry.getKey();
            if (KEY_URL.equalsIgnoreCase(key) || KEY_OVERVIEW.equalsIgnoreCase(key)
                    || KEY_OVERWRITE_USER_AGENT.equalsIgnoreCase(key)) {
                continue;
            }
            try {
                query.append(query.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(key, "utf-8")).append("=")
                    .append(URLEncoder.encode(entry.getValue(), "utf-8"));
            } catch (Exception e) {
                Log.e("sscoupon", "", e);
            }
        }
        return query.toString();
    }
}
