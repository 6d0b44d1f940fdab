/*
 * Receives the result of one HttpRequestTask on the handler's thread and turns it into a listener
 * call and, for some failures, a cache entry. msg.what 1 is a connection error, which is stored as
 * status 300 with an advanced retry index. msg.what 2 carries the response text, which is parsed
 * to pick an ad and check its pak file on disk, and a parse failure there is stored as status 400.
 * The cache key and request params come from AdLoader, so an entry written here is what the next
 * loadAd with the same parameters finds.
 */
package com.rentanix.adlib.dravibex;

import android.os.Handler;
import android.os.Message;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.AdlibConstants;
import com.rentanix.adlib.http.AdEngine;
import com.rentanix.adlib.http.AdLogger;

import java.io.File;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle response from http request thread
 */
final class ResponseHandler extends Handler {
	final DravibexManager owner;
	private final JSONObject adObject;
	private final String cacheKey;

	ResponseHandler(DravibexManager owner, JSONObject adObject, String cacheKey) {
		this.owner = owner;
		this.adObject = adObject;
		this.cacheKey = cacheKey;
	}

	@Override
	public final void handleMessage(Message msg) {
		boolean fail = false;
		int statusCode = 0;

		AdListener listener = null;
		try {
			   // A missing listener leaves this null, and every callback below is skipped.
			   listener = (AdListener) adObject.get("adListener");
		} catch (JSONException e) {
		}
		
		switch (msg.what) {
		case 1:
			AdLogger.getInstance().error(getClass(), "HTTP Connection : Error" + " - " + (msg.obj != null ? msg.obj.toString() : ""));
			statusCode = 300;
			try {
				CacheEntry entry = new CacheEntry();
				int previousIndex = 0, newIndex = 0;
				entry.pinned = false;
				entry.statusCode = statusCode;
				entry.info = null;
				entry.timestamp = new Date();
				if (statusCode == 300) {
					// The retry index steps through RETRY_DELAYS_SEC and wraps: if the array held
					// three delays, successive errors would give 1, 2, 0, 1; with no previous
					// entry it starts at 0, and it selects the delay AdLoader waits out before
					// sending again.
					CacheEntry previous = owner.entries.get(cacheKey);
					if (previous != null) {
						previousIndex = previous.retryIndex;
						if (previousIndex < AdlibConstants.RETRY_DELAYS_SEC.length - 1) {
							newIndex = previousIndex + 1;
						} else {
							newIndex = 0;
						}
					}
					entry.retryIndex = newIndex;
				}
				owner.entries.put(cacheKey, entry);
			} catch (Exception e) {
			} 
			if (listener != null) listener.onFailed(statusCode);
			break;
		case 2:
			AdLogger.getInstance().debug(getClass(), "HTTP Connection : Success");
			String jsonString = (String) msg.obj;
					
			try {
				JSONObject response_json = new JSONObject(jsonString);
				String resultCd = response_json.getString("result");
				
				// Any result other than "0", or an empty ads array, ends in onFailed(200).
				if(resultCd.equals("0")) {
					JSONObject dataInfo = response_json.getJSONObject("data");
					// 값은 쓰지 않지만 interval 항목이 없으면 파싱 오류로 처리된다.
					dataInfo.getInt("interval");

					boolean isDemo;
					if (!adObject.isNull("isDemo")) isDemo = adObject.getBoolean("isDemo");
					else isDemo = false;

					int prod = adObject.getInt("prod");
					JSONArray ads = dataInfo.getJSONArray("ads");
					if (ads != null && ads.length() != 0) {
						int index = 0;
						// Demo requests pick a random ad; all others take the first.
						if(isDemo) {
							index = new Random().nextInt(ads.length());
						}
						JSONObject ad = ads.getJSONObject(index);
						
						{
							JSONObject contents = ad.getJSONObject("contents");
							
							long pakFileLength = contents.getInt("length");
							String uri = contents.getString("main");
							// prod doubles as the resource type that selects the local directory.
							String path = DravibexManager.getResourcePath(uri, prod);

							AdLogger.getInstance().debug(this.owner.getClass(), "[parseContents]" + " url:" + uri + ", path:" + path + " -> "+" serverPakSize : " + pakFileLength);
							
							if (path != null && !path.equals("")) {
								File file = new File(path);
								if (file.exists()) {
									long localPakFileLen = file.length();

									AdLogger.getInstance().debug(this.owner.getClass(), "[parseContents]" + " path:" + path + " -> "+" localPakSize : " + localPakFileLen + ", serverPakSize : " + pakFileLength);
									
									// 서버에서 보내주는 pak 파일사이즈와
									// 저장된 파일 사이즈 동일 여부 파악
									if (pakFileLength > 0 && localPakFileLen != pakFileLength) {
										// On a size mismatch the caller fails with 200 now and a
										// re-download of the pak starts, which requires Wi-Fi only
										// when vibration is enabled.
										if(listener != null) listener.onFailed(200);
										if(AdConfigManager.getInstance().adConfig.isVibrationEnabled()){
											if( AdConfigManager.getInstance().isWifiConnected(this.owner.context) ) {
												AdEngine pak = new AdEngine();
												pak.start(uri, path); // pak 재요청
											}
										} else {
											AdEngine pak = new AdEngine();
											pak.start(uri, path); // pak 재요청
										}
									} else {
										// On a match, or when the server length is 0 or less, the
										// listener gets pak_path, the server length and the chosen
										// ad object.
										JSONObject adParams = new JSONObject();
										adParams.put("pak_path", path);
										adParams.put("length", pakFileLength);
										adParams.put("ad", ad);
										if(listener != null) listener.onReceived(adParams);
									}
								} else {
									// A missing local file reports 501 and starts the download
									// under the same Wi-Fi rule.
									if(listener != null) listener.onFailed(501);

									if(AdConfigManager.getInstance().adConfig.isVibrationEnabled()){
										if(AdConfigManager.getInstance().isWifiConnected(this.owner.context) ) {
											AdEngine pak = new AdEngine();
											pak.start(uri, path);
										}
									} else {
										AdEngine pak = new AdEngine();
										pak.start(uri, path);
									}
								}
							} else {
								if(listener != null) listener.onFailed(200);
							}
						}
						
					} else fail = true;
				} else fail = true;
				
				if (fail && listener != null) listener.onFailed(200);
			} catch (Exception e) {
				AdLogger.getInstance().error(getClass(), "[Receive Data Parsing Error]" + " e:" + e.toString() + ", msg:"
						+ e.getMessage());
				
				// Parse errors are cached as 400, so AdLoader answers repeated requests from the
				// cache for errorLifetimeSeconds, 60 by default, before trying again.
				statusCode = 400;
				try {
					CacheEntry entry = new CacheEntry();
					entry.pinned = false;
					entry.statusCode = statusCode;
					entry.info = null;
					entry.timestamp = new Date();
					owner.entries.put(cacheKey, entry);
				} catch (Exception ex) {
				}
				
				if (listener != null) listener.onFailed(statusCode);
			}
			break;
		}
		
	}
}
