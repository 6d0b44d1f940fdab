/*
 * Operations that PurchaseManager and the store tasks call on the open store activity: requests,
 * the progress message and closing.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;

import java.util.Collection;

import org.json.JSONObject;

/**
 * The store activity, as PurchaseManager drives it.
 */
public interface StoreView {
	void restoreAll();

	void queryItems(Context context, Collection<String> productIds, QueryListener queryCallback);

	void showProgress(String message);

	void consume(Collection<ConsumeItem> items);

	/**
	 * Called with the manager's currentPurchase and pendingPayload once the user confirms.
	 */
	void purchase(PurchaseInfo purchase, JSONObject payload);

	void close();

	Activity getActivity();

	void dismissProgress();

	boolean isProgressShowing();
}
