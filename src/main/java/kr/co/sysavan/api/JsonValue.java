/*
 * Wraps a JSON value together with the text it came from: raw holds the JSON text, and o holds the
 * parsed form, which is a JSONObject, a JSONArray or a single value. Strings are parsed by
 * embedding them as the value of a temporary object, so any JSON literal such as 42, "text" or
 * [1,2] can be read. fromString is the public entry point. The private factories turn numbers,
 * booleans, plain strings, arrays and objects into the same pair of text and value.
 */
package kr.co.sysavan.api;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 다양한 값의 타입을 담고 있는 단순 JSON 객체를 위한 wrapper 클래스.
 * 한번 JSON 문자열로 만들어지거나 가져온 값은 바뀌지 않는다 (SETTER 메소드가 없다).
 */
public final class JsonValue {

    private static final String TAG = "sssapi";

    private String raw;
    private Object o;

    private JsonValue(JSONArray a) {
        this.raw = a.toString();
        this.o = a;
    }

    private JsonValue(JSONObject o) {
        this.raw = o.toString();
        this.o = o;
    }

    private JsonValue(String str) {
        this.raw = str;
        // If parsing fails, o is null while raw keeps the input, and getType then reports VALUE.
        this.o = parseValue(str);
    }

    private static JsonValue fromNumber(Number number) {
        JsonValue value = null;
        try {
            // On JSONException the stack trace is printed and null is returned instead of a
            // JsonValue.
            value = new JsonValue(JSONObject.numberToString(number));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    private static JsonValue fromQuotedString(String str) {
        // quote adds the surrounding quotes and escapes, so hi becomes "hi" and parses back as a
        // JSON string.
        String quoted = JSONObject.quote(str);
        return new JsonValue(quoted);
    }

    public static JsonValue fromString(String str) {
        JsonValue value = new JsonValue(str);
        return value;
    }

    private static JsonValue fromBoolean(boolean b) {
        // The literals true and false parse to Boolean values.
        JsonValue value = new JsonValue(b != false ? "true" : "false");
        return value;
    }

    public final String getRaw() {
        return this.raw;
    }

    private Object getValue() {
        return this.o;
    }

    private int getType() {
        // A null o, left by a failed parse, matches neither instanceof test and so counts as
        // VALUE.
        if (this.o instanceof JSONObject) {
            return JsonType.OBJECT;
        } else if (this.o instanceof JSONArray) {
            return JsonType.ARRAY;
        } else
            return JsonType.VALUE;
    }

    private static JsonValue fromArray(JSONArray array) {
        JsonValue value = new JsonValue(array);
        return value;
    }

    private static JsonValue fromObject(JSONObject object) {
        JsonValue value = new JsonValue(object);
        return value;
    }

    private static Object parseValue(String rawValue) {
        Object v = null;
        try {

            // Example: raw 42 becomes { "k" : 42} and get returns the number. Raw {"a":1} yields a
            // JSONObject. Unparsable text is logged and gives null.
            String jsonString = String.format("{ \"k\" : %s}", rawValue);
            JSONObject jsonObject = new JSONObject(jsonString);
            v = jsonObject.get("k");
        } catch (JSONException e) {
            Log.e(TAG, "", e);
        }
        return v;
    }

    private boolean isArray() {
        return this.o instanceof JSONArray;
    }

    private boolean isObject() {
        return this.o instanceof JSONObject;
    }

    private JSONArray asArray() {
        return (JSONArray) this.o;
    }

    /**
     * Throws ClassCastException when the value is an array or a single value, and returns null
     * when parsing failed.
     */
    public final JSONObject asObject() {
        return (JSONObject) this.o;
    }

    @Override
    public final String toString() {
        return this.raw;
    }
}
