/*
 * Turns the HTTP result of one ExAdLoader request into listener callbacks and cache entries.
 * Message what 1 is a connection error, and what 2 carries the response body as a String. Every
 * failure path stores its status under the request's cache key before calling onError, so
 * ExAdLoader can replay it.
 */
package com.rentanix.adlib.exad;

import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.http.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
final class ExAdResponseHandler extends Handler {
	final ExAdCache cache;
	private final JSONObject adObject;
	private final int prodType;
	private final String requestKey;

	ExAdResponseHandler(ExAdCache cache, JSONObject adObject, int prodType, String requestKey){
		this.cache = cache;
		this.adObject = adObject;
		this.prodType = prodType;
		this.requestKey = requestKey;
	}


	@Override
	public final void handleMessage(Message paramMessage){
		boolean error = false;
		ExAdListener adListener = null;
		String adm = "";
		String bgcolor = null;
		int interval = -1;
		try{
			adListener = (ExAdListener) adObject.get("adListener");
		}catch (JSONException e){
		}

		// A connection error is stored as status 300 with no lifetime, so its replay window comes
		// from the retry delays.
		switch (paramMessage.what){
		case 1 : // ERROR
			AdLogger.getInstance().debug(getClass(), "HTTP Connection : Error - "+((paramMessage.obj != null)?paramMessage.obj.toString():""));
			interval = -1;
			cache.putCache(requestKey, 300, interval);
			if(adListener != null){
				adListener.onError(300);
			}
			break;
		case 2: // SUCCESS
			AdLogger.getInstance().debug(getClass(), "HTTP Connection : Success");

			String result = (String) paramMessage.obj;
			try{
				JSONObject json = new JSONObject(result);
				// Success needs result "0" and count 1. adm is required, while convert and bgcolor
				// are optional, and convert Y skips wrapHtml's changes. An exception thrown by the
				// listener itself also falls into the 200 path.
				if (json.getString("result").equals("0")) {
					JSONObject data = json.getJSONObject("data");
					interval = data.getInt("interval");
					if(!data.isNull("count") && data.getInt("count") == 1){
						boolean convert = false;
						try{
							if(data.getString("convert").equals("Y")){
								convert = true;
							}
						}catch(Exception e2){}

						try{
							bgcolor = data.getJSONObject("ad").getString("bgcolor");
						}catch(Exception e2){}

						try{
							adm = data.getJSONObject("ad").getString("adm");
							adm = cache.wrapHtml(adm, convert, prodType);
							if(adListener != null){
								adListener.onAdLoaded(adm, bgcolor);
							}
						}catch(Exception e2){
							error = true;
						}
					}else{
						error = true;
					}
				}else{
					error = true;
				}

				// interval holds the server value when data was read, and -1 otherwise.
				if(error){
					cache.putCache(requestKey, 200, interval);
					if(adListener != null){
						adListener.onError(200);
					}
				}
			}catch(Exception e){
				// Malformed JSON, or a missing result, data or interval field, gives status 400.
				AdLogger.getInstance().error(getClass(), "[Receive Data Parsing Error] e:"+e.toString()+", msg:"+e.getMessage());
				interval = -1;
				cache.putCache(requestKey, 400, interval);
				if(adListener != null){
					adListener.onError(400);
				}
				break;
			}
			break;
		default:
		}
	}

}
