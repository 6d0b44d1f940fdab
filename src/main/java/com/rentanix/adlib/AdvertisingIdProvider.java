/*
 * Looks up the device's advertising ID through Google Play services and formats it, with its
 * limit-ad-tracking flag, into a tagged string. Callers share one lazily created instance.
 */
package com.rentanix.adlib;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.c;
import com.google.android.gms.common.d;
import com.rentanix.adlib.http.AdLogger;

import java.io.IOException;

public final class AdvertisingIdProvider {

	private String gaid = null;
	private static AdvertisingIdProvider instance = null;

	public static AdvertisingIdProvider getInstance() {
		if (instance == null) {
			instance = new AdvertisingIdProvider();
		}
		return instance;
	}

	public final String fetchGaid(Context context) {
		String id = null;

		try {
			AdvertisingIdClient.Info adInfo = null;

			try {
				adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			} catch (IOException e) {
				AdLogger.getInstance().e(null, "[GAID] e:"+e.toString()+", msg:"+e.getMessage());
			} catch (c e) {
				AdLogger.getInstance().e(null, "[GAID] e:"+e.toString()+", msg:"+e.getMessage());
			} catch (IllegalStateException e) {
				AdLogger.getInstance().e(null, "[GAID] e:"+e.toString()+", msg:"+e.getMessage());
			} catch (d e) {
				AdLogger.getInstance().e(null, "[GAID] e:"+e.toString()+", msg:"+e.getMessage());
			}

			if(adInfo != null) {
				String adId = adInfo.getId();
				boolean isLAT = adInfo.isLimitAdTrackingEnabled();
				gaid = "GAID:" + adId + "@" + (isLAT ? "y":"n");

				AdLogger.getInstance().d(null, gaid);
				id = gaid;
			}
		} catch(Exception e) {
			AdLogger.getInstance().logException(null, e);
		}

		return id;
	}
}
