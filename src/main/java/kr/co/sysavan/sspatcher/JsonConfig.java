/*
 * Wraps a JSONObject and reads values with a suffix override. Every accessor first builds
 * "key.suffix" and reads that entry when the object has it, otherwise the plain key; with suffix
 * "ko", getString("title") returns "title.ko" when present and "title" otherwise. Nested objects
 * come back as new JsonConfig instances with the same owner and suffix, so the override applies at
 * every level. get methods throw JSONException when the chosen entry is missing or of the wrong
 * type, while opt methods return a default.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonConfig {
	final PatcherManager owner;

	private JSONObject json;
	/**
	 * Appended after a dot to each key to form the override key.
	 */
	private String suffix;
	
	public JsonConfig(PatcherManager owner, JSONObject json, String suffix)
	{
		this.owner = owner;

		this.json = json;
		this.suffix = suffix;
	}
	
	private long getLongOrDefault(String key, long defaultValue)
	{
		String eKey = String.format("%s.%s", key, suffix);
		// Once the suffixed key exists it is the only one read: if it holds a non-number the
		// default comes back, even when the plain key holds a valid number.
		return json.has(eKey) ? json.optLong(eKey, defaultValue) : json.optLong(key, defaultValue);
	}
	
	private Object getObject(String key) throws JSONException
	{
		String eKey = String.format("%s.%s", key, suffix);
		return json.has(eKey) ? json.get(eKey) : json.get(key);
	}

	private boolean getBoolean(String key) throws JSONException
	{
		String eKey = String.format("%s.%s", key, suffix);
		return json.has(eKey) ? json.getBoolean(eKey) : json.getBoolean(key);
	}

	private double getDouble(String key) throws JSONException
	{
		String eKey = String.format("%s.%s", key, suffix);
		return json.has(eKey) ? json.getDouble(eKey) : json.getDouble(key);
	}

	private long getLong(String key) throws JSONException
	{
		String eKey = String.format("%s.%s", key, suffix);
		return json.has(eKey) ? json.getLong(eKey) : json.getLong(key);
	}

	private Object optObject(String key)
	{
		String eKey = String.format("%s.%s", key, suffix);
		return json.has(eKey) ? json.opt(eKey) : json.opt(key);
	}

	public final int getInt(String key) throws JSONException {
		// If "key.suffix" exists with the wrong type this throws, even when the plain key would
		// have parsed.
		String eKey = String.format("%s.%s", key, suffix);
		return json.has(eKey) ? json.getInt(eKey) : json.getInt(key);
	}

	public final int optInt(String key, int value) {
		String eKey = String.format("%s.%s", key, suffix);
		// The fallback is returned when the chosen entry is missing or not convertible to int.
		return json.has(eKey) ? json.optInt(eKey, value) : json.optInt(key, value);
	}

	public final String optString(String key, String fallback) {
		String eKey = String.format("%s.%s", key, suffix);
		return json.has(eKey) ? json.optString(eKey, fallback) : json.optString(key, fallback);
	}

	public final JSONArray getJsonArray(String key) throws JSONException {
		String eKey = String.format("%s.%s", key, suffix);
		return json.has(eKey) ? json.getJSONArray(eKey) : json.getJSONArray(key);
	}

	public final JsonConfig getJsonConfig(String key) throws JSONException {
		String eKey = String.format("%s.%s", key, suffix);
		// The child config keeps this suffix, so its own lookups prefer suffixed keys too.
		return json.has(eKey) ? new JsonConfig(owner, json.getJSONObject(eKey), suffix) 
				: new JsonConfig(owner, json.getJSONObject(key), suffix);
	}
	public final String getString(String key) throws JSONException {
		String eKey = String.format("%s.%s", key, suffix);
		return json.has(eKey) ? json.getString(eKey) : json.getString(key);
	}
	public final boolean optBoolean(String key) {
		String eKey = String.format("%s.%s", key, suffix);
		// Missing or non-boolean entries give false, which cannot be told apart from a stored
		// false.
		return json.has(eKey) ? json.optBoolean(eKey, false) : json.optBoolean(key, false);
	}
	public final double optDouble(String key) {
		String eKey = String.format("%s.%s", key, suffix);
		// Missing or non-numeric entries give -1, the same as a stored -1.
		return json.has(eKey) ? json.optDouble(eKey, -1) : json.optDouble(key, -1);
	}
	public final JSONArray optJsonArray(String key) {
		String eKey = String.format("%s.%s", key, suffix);
		// Null when the chosen entry is absent or not an array.
		return json.has(eKey) ? json.optJSONArray(eKey) : json.optJSONArray(key);
	}
	public final JsonConfig optJsonConfig(String key) {
		String eKey = String.format("%s.%s", key, suffix);
		// Null only when neither key exists; if a key exists but holds a non-object, the returned
		// wrapper wraps null.
		return json.has(eKey) ? new JsonConfig(owner, json.optJSONObject(eKey), suffix) 
				: (json.has(key) ? new JsonConfig(owner, json.optJSONObject(key), suffix) : null);
	}
}
