/*
 * Stand-in for the Facebook Android SDK 3.x AppEventsLogger. There is no analytics service
 * here: events are written to the log.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
	private static final String TAG = "AppEventsLogger";

	private final String packageName;

	private AppEventsLogger(Context context) {
		packageName = context.getPackageName();
	}

	public static void activateApp(Context context) {
		Log.i(TAG, "activated " + context.getPackageName());
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger(context);
	}

	public void logEvent(String eventName) {
		Log.i(TAG, packageName + ": " + eventName);
	}

	public void logEvent(String eventName, double valueToSum) {
		Log.i(TAG, packageName + ": " + eventName + " = " + valueToSum);
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		Log.i(TAG, packageName + ": purchase " + purchaseAmount + " " + currency.getCurrencyCode());
	}
}
