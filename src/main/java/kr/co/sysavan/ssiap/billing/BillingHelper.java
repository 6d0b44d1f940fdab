/*
 * Wraps the market's version 3 in-app billing service for one store activity or product query.
 * startSetup binds the service and reports whether in-app items are supported, and inventory
 * queries, the purchase flow and consumption use the service bound there. A purchase opens the
 * market's own screen, and its result must be fed back through handleActivityResult, matched by
 * request code. saveInstanceState and the constructor carry that code across activity recreation.
 * Purchase data counts only when its signature verifies with the licence key, and dispose unbinds
 * and drops the listeners.
 */
package kr.co.sysavan.ssiap.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import kr.co.sysavan.sspatcher.Logger;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to the market's in-app billing service (version 3) for one activity or query: set-up,
 * inventory (purchases and product details), the purchase flow through the market's own screen,
 * and consumption. Results come back on the main thread. A purchase counts only when its signature
 * verifies with the licence key, the market's RSA public key (Base64 of its X.509 form).
 */
public final class BillingHelper implements ServiceConnection {
	private static final String TAG = "BillingHelper";
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	private static final String KEY_REQUEST_CODE = "ssiap_billing_request_code";

	/**
	 * Response codes of the billing service. Local failures such as a RemoteException or a bad
	 * signature are reported as RESPONSE_ERROR, so listeners see one set of values.
	 */
	public static final int RESPONSE_OK = 0;
	public static final int RESPONSE_USER_CANCELED = 1;
	public static final int RESPONSE_BILLING_UNAVAILABLE = 3;
	public static final int RESPONSE_ERROR = 6;
	public static final int RESPONSE_ITEM_ALREADY_OWNED = 7;

	private final Context context;
	private final String key;
	/**
	 * Main-thread handler; queryInventoryAsync posts its work here, so the listener hears only
	 * after that call returns.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private IInAppBillingService service;
	private SetupFinishedListener setupListener;
	private PurchaseFinishedListener purchaseListener;
	/**
	 * -1 while no purchase screen is awaited; handleActivityResult claims only a result whose code
	 * matches.
	 */
	private int requestCode = -1;
	private boolean debugLogging;
	private boolean bound;

	public BillingHelper(Context context, String key, Bundle savedInstanceState) {
		this.context = context;
		this.key = key;
		if (savedInstanceState != null)
			requestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, -1);
	}

	public final void setPurchaseFinishedListener(PurchaseFinishedListener listener) {
		purchaseListener = listener;
	}

	public final void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	private void log(String msg) {
		if (debugLogging)
			Logger.debug(TAG, msg);
	}

	/** Whether the market signed the purchase data (SHA1withRSA) with the private half of the licence key. */
	private boolean verified(String purchaseData, String signature) {
		// A missing key or signature fails at once, and any exception from key parsing, Base64
		// decoding or verification also counts as unverified.
		if (key == null || signature == null)
			return false;
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
			verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			log("signature not verified: " + e);
			return false;
		}
	}

	/** Binds the market's billing service; the listener hears whether in-app billing is there. */
	public final void startSetup(SetupFinishedListener listener) {
		setupListener = listener;
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		// If the bind fails, no connection will come, so the listener is told at once with
		// RESPONSE_BILLING_UNAVAILABLE (3).
		if (!bound)
			listener.onSetupFinished(RESPONSE_BILLING_UNAVAILABLE);
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		service = IInAppBillingService.Stub.asInterface(binder);
		int response;
		try {
			// The answer of isBillingSupported becomes the set-up result, and a remote failure
			// becomes RESPONSE_ERROR.
			response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
		} catch (RemoteException e) {
			response = RESPONSE_ERROR;
		}
		log("setup: " + response);
		// setupListener is null after dispose, and then the result is not reported.
		if (setupListener != null)
			setupListener.onSetupFinished(response);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		service = null;
	}

	/** Reads the user's purchases and, with details, the products asked for; the listener hears it later. */
	public final void queryInventoryAsync(boolean withDetails, List<String> skus, QueryInventoryListener listener) {
		handler.post(new InventoryQueryTask(this, withDetails, skus, listener));
	}

	final int queryInventory(PurchaseInventory inventory, boolean withDetails, List<String> skus) {
		try {
			Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
			int response = owned.getInt("RESPONSE_CODE");
			if (response != RESPONSE_OK)
				return response;
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			// Purchases whose signature does not verify are left out of the inventory without an
			// error.
			for (int i = 0; i < data.size(); ++i)
				if (verified(data.get(i), signatures.get(i)))
					inventory.purchases.add(new PurchaseRecord(data.get(i), signatures.get(i)));
			// Details are fetched only when asked for with a non-empty id list. If that call
			// fails, its code is returned while the verified purchases stay in the inventory.
			if (withDetails && skus != null && !skus.isEmpty()) {
				Bundle query = new Bundle();
				query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus));
				Bundle details = service.getSkuDetails(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, query);
				response = details.getInt("RESPONSE_CODE");
				if (response != RESPONSE_OK)
					return response;
				for (String json : details.getStringArrayList("DETAILS_LIST"))
					inventory.skuDetails.add(new JSONObject(json));
			}
			log("inventory: " + inventory.purchases.size() + " purchases, " + inventory.skuDetails.size() + " products");
			return RESPONSE_OK;
		} catch (RemoteException e) {
			return RESPONSE_ERROR;
		} catch (JSONException e) {
			return RESPONSE_ERROR;
		}
	}

	/** Opens the market's purchase screen; its answer comes back through handleActivityResult. */
	public final void launchPurchaseFlow(Activity activity, String sku, int reqCode, PurchaseFinishedListener listener, String payload) {
		// Listener and request code are stored before the market is asked, so the screen's later
		// result can be matched.
		purchaseListener = listener;
		requestCode = reqCode;
		try {
			Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
			int response = buy.getInt("RESPONSE_CODE");
			log("buy " + sku + ": " + response);
			// A refusal such as RESPONSE_ITEM_ALREADY_OWNED (7) goes straight to the listener
			// without opening a screen.
			if (response != RESPONSE_OK) {
				listener.onPurchaseFinished(response, null);
				return;
			}
			PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
			activity.startIntentSenderForResult(buyIntent.getIntentSender(), reqCode, new Intent(), 0, 0, 0);
		} catch (RemoteException e) {
			listener.onPurchaseFinished(RESPONSE_ERROR, null);
		} catch (IntentSender.SendIntentException e) {
			listener.onPurchaseFinished(RESPONSE_ERROR, null);
		}
	}

	/** Claims the result of the purchase screen; false for any other request. */
	public final boolean handleActivityResult(int reqCode, int resultCode, Intent data) {
		if (reqCode != requestCode || purchaseListener == null)
			return false;
		// Reset before reporting, so the same result is not handled twice.
		requestCode = -1;
		if (resultCode != Activity.RESULT_OK) {
			purchaseListener.onPurchaseFinished(RESPONSE_USER_CANCELED, null);
			return true;
		}
		// A missing RESPONSE_CODE counts as OK. Example: code 0 with a signature that fails gives
		// RESPONSE_ERROR (6), and code 7 is passed on as 7.
		int response = (data == null ? RESPONSE_ERROR : data.getIntExtra("RESPONSE_CODE", RESPONSE_OK));
		String purchaseData = (data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA"));
		String signature = (data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE"));
		if (response != RESPONSE_OK || purchaseData == null || !verified(purchaseData, signature)) {
			purchaseListener.onPurchaseFinished(response != RESPONSE_OK ? response : RESPONSE_ERROR, null);
			return true;
		}
		try {
			purchaseListener.onPurchaseFinished(RESPONSE_OK, new PurchaseRecord(purchaseData, signature));
		} catch (JSONException e) {
			// Purchase data that PurchaseRecord cannot parse as JSON is reported as an error.
			purchaseListener.onPurchaseFinished(RESPONSE_ERROR, null);
		}
		return true;
	}

	/** Consumes a purchase at the market, so that it can be bought again. */
	public final int consume(PurchaseRecord purchase) {
		try {
			// Returns the service's code; ConsumeInventoryListener removes local records only on
			// RESPONSE_OK.
			return service.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
		} catch (RemoteException e) {
			return RESPONSE_ERROR;
		}
	}

	public final void dispose() {
		// Unbinds only if startSetup bound the service, so a second call does not unbind again.
		if (bound)
			context.unbindService(this);
		bound = false;
		service = null;
		setupListener = null;
		purchaseListener = null;
	}

	public final void saveInstanceState(Bundle outState) {
		// The constructor reads this back, so a purchase result delivered to a recreated activity
		// still matches.
		outState.putInt(KEY_REQUEST_CODE, requestCode);
	}
}
