/*
 * Runs on the UI thread to create the interstitial controller for the app key and start its SDK
 * against the activity. It then copies each top-level key of the JSON string into the shared
 * settings as a string value.
 */
package com.rentanix.adlib.overlay;

import android.app.Activity;

import com.rentanix.adlib.AdlibSettings;
import com.rentanix.adlib.InterstitialAdController;

import java.util.Iterator;

import org.json.JSONObject;

final class AdInitTask implements Runnable {
	private final AdOverlayManager owner;
	private final String appKey;
	private final Activity activity;
	private final String json;

	AdInitTask(final AdOverlayManager owner, final String appKey, final Activity activity,
			final String json) {
		this.owner = owner;
		this.appKey = appKey;
		this.activity = activity;
		this.json = json;
	}

	@Override
	public final void run() {
		try {
			// The controller is stored on the owner before parsing starts, so a JSON string that
			// fails to parse still leaves it in place.
			owner.adController = new InterstitialAdController(appKey);
			owner.adController.initSdk(activity);

			JSONObject options = new JSONObject();
			JSONObject jsonObject = new JSONObject(json);
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				// A key whose value getString rejects is dropped here, and the remaining keys are
				// still applied.
				try{
					String key = iterator.next();
					String value = jsonObject.getString(key);
					AdlibSettings.getInstance().setSetting(key, value);
				} catch(Exception e){   }

			}

		} catch (Exception e) {
		}
	}
}
