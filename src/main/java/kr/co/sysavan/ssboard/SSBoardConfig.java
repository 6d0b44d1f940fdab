/*
 * Holds board settings as a string map whose keys and values are trimmed when written through put,
 * putAll or the setters, and turns them into the board page URL. Entries come from setters, from
 * URI query parameters via parseUri, or from a JSON object via parseJson. buildUrl joins the base
 * URL, the boardset and board uids, an optional write segment and a query built from the other
 * entries plus OS and app version. Write mode and the close listener are fields kept outside the
 * map.
 */
package kr.co.sysavan.ssboard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class SSBoardConfig extends HashMap<String, String> {

	public static final int MODE_DEFAULT = 0x0001;

	/**
	 * The constructor stores this, so a new config starts with a url entry.
	 */
	public static final String DEFAULT_BASE_URL = "http://board.service.example/";
	/**
	 * Replaces the WebView user agent when overwriteuseragent is "true".
	 */
	public static final String USER_AGENT = "SSBoard_aos";

	public static final String KEY_OS = "os";
	public static final String OS_ANDROID = "android";

	public static final String KEY_OS_VER = "os_ver";
	public static final String KEY_URL = "url";
	public static final String KEY_APP_VER = "app_ver";
	public static final String KEY_APP_ID = "app_id";
	public static final String KEY_PLAYER_KEY = "player_key";
	public static final String KEY_BOARDSET_UID = "boardset_uid";
	public static final String KEY_BOARD_UID = "board_uid";

	public static final String KEY_BOARD_TITLE = "board_title";
	public static final String KEY_BOARD_IMAGE_URL = "board_image_url";
	public static final String KEY_NAME = "name";
	public static final String KEY_TITLE = "title";
	public static final String KEY_IMAGE_URL = "image_url";

	public static final String KEY_OVERVIEW = "overview"; // use loadWithOverviewMode, setUseWideViewPort
	public static final String KEY_OVERWRITE_USER_AGENT = "overwriteuseragent";

	/**
	 * The platform API level as text, read once when the class loads, e.g. "19" on API 19.
	 */
	private static final String OS_VERSION = String.valueOf(Build.VERSION.SDK_INT);

	/**
	 * Adds a /write segment in buildUrl; as a field, not an entry, JSON copies drop it.
	 */
	private boolean writeMode = false;

	/**
	 * Read by SSBoardDialog on dismissal; like writeMode it lives outside the map.
	 */
	BoardCloseListener closeListener = null;

	public SSBoardConfig() {
		super();
		setUrl(DEFAULT_BASE_URL);
	}

	// Reads query parameter names where Uri.getQueryParameterNames() is unavailable (before API 11).
	private static Set<String> queryParamNames(Uri uri) {
		// An opaque URI such as mailto:a@b has no parsed query, so it yields no names.
		if (uri.isOpaque()) {
			return new LinkedHashSet<String>();
		}

		String query = uri.getEncodedQuery();
		if (query == null) {
			return new LinkedHashSet<String>();
		}

		Set<String> names = new LinkedHashSet<String>();
		int start = 0;
		do {
			int next = query.indexOf('&', start);
			int end = (next == -1) ? query.length() : next;

			int separator = query.indexOf('=', start);
			// An '=' past end belongs to a later parameter, so this one is a bare name; in
			// a=1&b&c=3 the pass at start 4 finds '=' at 7, beyond end 5, and takes b.
			if (separator > end || separator == -1) {
			    separator = end;
			}

			String name = query.substring(start, separator);
			try {
				names.add(URLDecoder.decode(name, "utf-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			// Move start past the next '&'.
			start = end + 1;
		} while (start < query.length());

		return names;
	}

	private String buildQuery(Context context) {
		// Works on a copy, so os, os_ver and app_ver are sent without being stored in this config.
		Map<String, String> param = new HashMap<String, String>(this);
		param.put(SSBoardConfig.KEY_OS, SSBoardConfig.OS_ANDROID);
		param.put(SSBoardConfig.KEY_OS_VER, OS_VERSION);
		// A caller-set app_ver wins; otherwise the package versionName is used, and a lookup
		// failure is logged and the key left out.
		if (!param.containsKey(SSBoardConfig.KEY_APP_VER)) {
			try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				param.put(SSBoardConfig.KEY_APP_VER, packageInfo.versionName);
			} catch (Exception e) {
				Log.e("ssboard", "", e);
			}
		}

		// config-only keys are not sent as http parameters
		StringBuilder queryBuilder = new StringBuilder();
		for (Map.Entry<String, String> entry : param.entrySet()) {
			if (SSBoardConfig.KEY_URL.equalsIgnoreCase(entry.getKey())
					|| SSBoardConfig.KEY_OVERVIEW.equalsIgnoreCase(entry.getKey())
					|| SSBoardConfig.KEY_BOARDSET_UID.equalsIgnoreCase(entry.getKey())
					|| SSBoardConfig.KEY_BOARD_UID.equalsIgnoreCase(entry.getKey())
					|| SSBoardConfig.KEY_OVERWRITE_USER_AGENT.equalsIgnoreCase(entry.getKey())) {
				continue;
			}

			try {
				// Each pair gets a leading '&'; a null key or value makes encode throw, so that
				// pair is logged and skipped, and pair order follows the HashMap.
				queryBuilder.append("&").append(String.format("%s=%s", URLEncoder.encode(entry.getKey(), "utf-8"), URLEncoder.encode(entry.getValue(), "utf-8")));
			} catch (Exception e) {
				Log.e("ssboard", "", e);
			}
		}

		String query = queryBuilder.toString();
		// Drops the first separator, so &os=android&os_ver=19 becomes os=android&os_ver=19; with
		// no pairs the query is empty.
		return query.startsWith("&") ? query.substring(1) : query;
	}

	private void requireKey(String key) {
		if (!containsKey(key)) {
			throw new IllegalStateException(key + " is not set");
		}
	}

	private boolean isWriteMode() {
		return this.writeMode;
	}

	private String toJson() {
		return new JSONObject(this).toString();
	}

	final String buildUrl(Context context) {
		get(SSBoardConfig.KEY_URL);

		StringBuilder url = new StringBuilder();
		url.append(get(SSBoardConfig.KEY_URL));
		url.append(String.format("/%s/%s%s?%s", get(SSBoardConfig.KEY_BOARDSET_UID), get(SSBoardConfig.KEY_BOARD_UID), isWriteMode() ? "/write" : "", buildQuery(context)));
		return url.toString();
	}

	/**
	 * Trims the key and any non-null value, stores them with HashMap.put and returns the previous
	 * value; a null key throws.
	 */
	public final String putTrimmed(String key, String value) {
		return super.put(key.trim(), (value != null ? value.trim() : value));
	}

	public final SSBoardConfig enableWriteMode() {
		this.writeMode = true;
		return this;
	}

	public final SSBoardConfig setUrl(String url) {
		this.putTrimmed(SSBoardConfig.KEY_URL, url);
		return this;
	}

	private SSBoardConfig setAppId(String appId) {
		this.putTrimmed(SSBoardConfig.KEY_APP_ID, appId);
		return this;
	}

	private SSBoardConfig setBoardsetUid(String boardsetUid) {
		this.putTrimmed(SSBoardConfig.KEY_BOARDSET_UID, boardsetUid);
		return this;
	}

	private SSBoardConfig setBoardUid(String boardUid) {
		this.putTrimmed(SSBoardConfig.KEY_BOARD_UID, boardUid);
		return this;
	}

	private SSBoardConfig setBoardTitle(String boardTitle) {
		this.putTrimmed(SSBoardConfig.KEY_BOARD_TITLE, boardTitle);
		return this;
	}

	private SSBoardConfig setBoardImageUrl(String boardImageUrl) {
		this.putTrimmed(SSBoardConfig.KEY_BOARD_IMAGE_URL, boardImageUrl);
		return this;
	}

	private SSBoardConfig setName(String name) {
		this.putTrimmed(SSBoardConfig.KEY_NAME, name);
		return this;
	}

	private SSBoardConfig setTitle(String title) {
		this.putTrimmed(SSBoardConfig.KEY_TITLE, title);
		return this;
	}

	private SSBoardConfig setImageUrl(String imageUrl) {
		this.putTrimmed(SSBoardConfig.KEY_IMAGE_URL, imageUrl);
		return this;
	}

	private SSBoardConfig setAppVer(String appVer) {
		this.putTrimmed(SSBoardConfig.KEY_APP_VER, appVer);
		return this;
	}

	private SSBoardConfig setPlayerKey(String playerKey) {
		this.putTrimmed(SSBoardConfig.KEY_PLAYER_KEY, playerKey);
		return this;
	}

	public final SSBoardConfig setCloseListener(final BoardCloseListener closeListener) {
		this.closeListener = closeListener;
		return this;
	}

	public final void parseUri(Uri uri) {
		if (uri != null) {
			final Set<String> queryParams;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				queryParams = uri.getQueryParameterNames();
			} else {
				queryParams = queryParamNames(uri);
			}

			// The set holds each name once and getQueryParameter returns its first decoded value,
			// so a=1&a=2 keeps 1; unknown names become entries too.
			for (final String param : queryParams) {
				final String value = uri.getQueryParameter(param);
				if (value != null)
					this.putTrimmed(param, value);
			}
		}
	}

	public final void parseJson(final JSONObject json) {
		final Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			final String key = keys.next();
			// Non-string values such as numbers and booleans are stored as their text.
			final String value = json.optString(key, null);
			if (value != null)
				this.putTrimmed(key, value);
		}
	}

	/**
	 * Sends plain put through trimming; putTrimmed writes with super.put, so this does not
	 * recurse.
	 */
	@Override
	public final String put(String key, String value) {
		return this.putTrimmed(key, value);
	}

	/**
	 * Copies entry by entry so another map's keys and values are trimmed too.
	 */
	@Override
	public final void putAll(final Map<? extends String, ? extends String> m) {
		for (final Map.Entry<? extends String, ? extends String> entry : m.entrySet()) {
			this.putTrimmed(entry.getKey(), entry.getValue());
		}
	}
}
