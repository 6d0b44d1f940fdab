/*
 * Records an ad impression by sending a POST built on the configured base URI, carrying the code,
 * a numeric type and the ad id. The context and app key are process-wide static fields, and each
 * request gets a TrackingHandler for its reply.
 */
package com.rentanix.adlib.tracking;

import android.content.Context;
import android.net.Uri;

import com.rentanix.adlib.AdFormat;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;

public final class ImpressionTracker
{
    private static ImpressionTracker instance = null;
    private static Context context = null;
    private static String appKey = null;

	private ImpressionTracker(Context context) {
		ImpressionTracker.context = context;
	}
	
	/**
	 * The first call fixes the context. Later calls return the same instance and ignore their
	 * argument.
	 */
	public static synchronized ImpressionTracker getInstance(Context context) {
		if(instance == null) { instance = new ImpressionTracker(context); }
		return instance;
	}
	
	public static void setAppKey(String appKey) {
		ImpressionTracker.appKey = appKey;
	}

	public final void sendImpression(String code, AdFormat adtype, String aid)
	{
		try{
        // Nothing is sent unless an app key, a non-empty code and a context are all present. A
        // null code throws, and the catch drops the exception.
        if (appKey != null && !appKey.equals("") && !code.equals("") && context != null) {

			String impType = "";
            String act = "imp";

            if (act.equals("imp")) {
            	// The type parameter is "1" for banners, "3" for interstitials and empty for any
            	// other format.
            	if( adtype == AdFormat.BANNER){
            		impType = "1";
            	}else if( adtype == AdFormat.INTERSTITIAL){
            		impType = "3";
            	}
			} else if (act.equals("clk")) {
				if( adtype == AdFormat.BANNER){
					impType = "2";
				}else if( adtype == AdFormat.INTERSTITIAL){
					impType = "4";
				}
			}

            final Uri.Builder param = AdConfigManager.getInstance().buildBaseUri(context);
            param.appendQueryParameter("key", code).appendQueryParameter("type", impType).appendQueryParameter("aid", aid);

            TrackingHandler _h = new TrackingHandler();
            
            new HttpRequestTask(_h).enqueue(ImpressionTracker.appKey,  param,  HttpMethod.POST );
            
        }
		// This log line runs whether or not a request was sent. A null adtype throws here, and the
		// catch drops the exception.
		AdLogger.getInstance().log(getClass(),
				"imp - ty:" + adtype.toString() + ", aid:" + aid);
		}catch(Exception e){}
	}
}
