/*
 * Measures the time between a resume call and the next non-resume call, and queues a "tts" event
 * with the elapsed whole seconds through WebLogger.
 */
package kr.co.sysavan.tamagodungeon.base;

import kr.co.sysavan.sspatcher.WebLogger;

import org.json.JSONException;
import org.json.JSONObject;

class CommonFunc 
{
	public static long elapsedTime = 0;
	public static void useTimeLog(boolean isOnResume)
	{
		if( isOnResume )  
		{ 
			elapsedTime = System.currentTimeMillis();
		} 
		else if( !isOnResume && elapsedTime > 0 ) 
		{ 
			long currentTime = System.currentTimeMillis();
			
			long gapTime = currentTime - elapsedTime;
			
			// The start time is cleared first, so a second non-resume call with no resume in
			// between sends nothing.
			elapsedTime = 0;
			// Integer division drops partial seconds: a 2500 ms gap logs stime 2, while a 900 ms
			// gap gives 0 and nothing is sent.
			if( (gapTime / 1000) > 0 )
			{ 
				try
				{ 
					JSONObject json = new JSONObject();
					json.put("event","tts"); 
					json.put("time",WebLogger.getCurrentTimestamp()); //현재시간
					json.put("stime",gapTime / 1000);
					WebLogger.getInstance().enqueueLog(json.toString());
				}
				catch (JSONException e) 
				{ 
				}
			}
		}
	}
}
