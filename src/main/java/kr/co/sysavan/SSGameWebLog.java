/*
 * Collects key-value pairs in a shared table. sendLog wraps them, with the event name and a
 * timestamp, into one JSON object for WebLogger's queue and then empties the table.
 */
package kr.co.sysavan;

import java.util.Hashtable;
import java.util.Map;

import kr.co.sysavan.sspatcher.WebLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SSGameWebLog {
	
	static private Hashtable<String, String> mMapLogs = new Hashtable<String, String>();
	
	public static void addLogArgs(String key, String value)
	{
		// A null key or value throws here, since Hashtable accepts no nulls.
		mMapLogs.put(key, value);
	}
	
	public static void sendLog(String name) 
	{
		try {
			JSONObject $json = new JSONObject();
			$json.put("event", name);
			$json.put("time", WebLogger.getCurrentTimestamp());
			
			if(!mMapLogs.isEmpty())
			{
				for (Map.Entry<String, String> item : mMapLogs.entrySet()) {
					// Arguments are put after event and time, so an argument named "time" or
					// "event" replaces those fields.
					$json.put(item.getKey(), item.getValue());
				}
			}
			
			WebLogger.getInstance().enqueueLog($json.toString());
				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The table is cleared even after a JSONException, so arguments never carry over to the
		// next event.
		mMapLogs.clear();
	}
}
