/*
 * Parses a counter reply and reports its "value" field, under the counter name, to
 * SSGameIServiceAPI.onCounter.
 */
package kr.co.sysavan;

import org.json.JSONObject;

//==================================================================================================
/**
 * [작업] Reads the counter value from the JSON and reports it.
 */
final class CounterParseTask implements Runnable {

    final String json;
    final String name;

    CounterParseTask(String json, String name) {
        this.json = json;
        this.name = name;
    }

    @Override
    public final void run() {
        boolean success = false;
        int apiRt = 0;
        try {
            // Any failure, including a null json or malformed text, is swallowed and reported as
            // (false, name, 0). {"value":5} gives (true, name, 5), and a reply with no "value"
            // gives (true, name, 0).
            JSONObject jobj = new JSONObject(json.toString());
            apiRt = jobj.optInt("value", 0);
            success = true;
        } catch (Exception e) {
        }
        SSGameIServiceAPI.onCounter(success, name, apiRt);
    }

}
