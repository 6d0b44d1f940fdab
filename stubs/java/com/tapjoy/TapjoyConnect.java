/*
 * Stand-in for the Tapjoy SDK's TapjoyConnect (offer-wall service; not part of this project).
 * It keeps this device's balance of virtual currency: points reports it, spending takes from it.
 */
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class TapjoyConnect {
	public static final String CURRENCY_NAME = "points";

	private static TapjoyConnect instance;

	/** This device's balance on the offer-wall server. */
	public static int balance;

	private TapjoyViewNotifier viewNotifier;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, String> flags, TapjoyConnectNotifier notifier) {
		if (appId == null || appId.isEmpty() || secretKey == null || secretKey.isEmpty()) {
			notifier.connectFail();
			return;
		}
		instance = new TapjoyConnect();
		notifier.connectSuccess();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setTapjoyViewNotifier(TapjoyViewNotifier notifier) {
		viewNotifier = notifier;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, balance);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount < 0 || amount > balance) {
			notifier.getSpendPointsResponseFailed("Balance too low");
			return;
		}
		balance -= amount;
		notifier.getSpendPointsResponse(CURRENCY_NAME, balance);
	}

	/** The offer wall is the service's own page: it opens and closes at once here. */
	public void showOffers() {
		if (viewNotifier != null) {
			viewNotifier.viewWillOpen(0);
			viewNotifier.viewDidOpen(0);
			viewNotifier.viewWillClose(0);
			viewNotifier.viewDidClose(0);
		}
	}
}
