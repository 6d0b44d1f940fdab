/*
 * Runs Google Play in-app billing as an Activity that the IapManager singleton drives through its
 * Store interface. onCreate registers the activity with IapManager and restores saved flags, and
 * onResume connects the BillingClient or, once connected, restores purchases. purchase queries SKU
 * details and launches the billing flow; the outcome comes back through onPurchasesUpdated, which
 * stores purchases, syncs them and reports a ResultCode to IapManager. restorePurchases and
 * consume share queryPurchases, which consumes owned items through consumeAsync. A ten-minute
 * timeout is posted on the shared main-thread Handler after the activity restarts and is removed
 * once when the activity finishes.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kr.co.sysavan.ssiap.data.model.PurchaseState;
import kr.co.sysavan.ssiap.storage.PurchaseStorage;
import kr.co.sysavan.sspatcher.EventLogger;
import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the BillingClient's PurchasesUpdatedListener in startSetup, so
 * launchBillingFlow results arrive in onPurchasesUpdated on this instance.
 */
public class GoogleStore extends Activity implements IapManager.Store, PurchasesUpdatedListener
{
	private static final String TAG = "GoogleStore";
	
	/**
	 * 600000 ms is 600 seconds, which timeoutRunnable reports as "timeout=600".
	 */
	public static final long TIMEOUT_MILLIS = 600000;

	TransactionHelper		helper;
	PurchaseStorage storeHelper;
	/**
	 * Set in onStop and saved across recreation; onStart schedules the timeout only when this is
	 * true.
	 */
	boolean onStopCalled = false;
	
	private BillingClient billingClient;
	/**
	 * Created anew in each startSetup. queryProductDetails fills it and keeps the first SkuDetails
	 * seen for each product.n() key.
	 */
	private HashMap<String, SkuDetails> skuDetailsMap;
	
	static final int REQUEST_CODE = 10001;

	
	/**
	 * Saved and restored by ordinal, so reordering the constants changes how a saved Bundle is
	 * read back. Ready is also the default of 0 used in onCreate.
	 */
	enum SetupState
	{
		Ready,
		StartSetup,
		Done,
	}
	
	SetupState		setupState = SetupState.Ready;
	/**
	 * Meaningful only when setupState is Done. A finished but failed connection leaves it false.
	 */
	boolean	setupSuccess = false;
	
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Logs an "err"/"timeout" event, then calls IapManager.onTimeout before notifyResult with
	 * ERROR_TIMEOUT.
	 */
	Runnable timeoutRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				JSONObject jobj = new JSONObject();
				jobj.put("event", "err");
				jobj.put("type", "timeout");
				jobj.put("msg1", String.format(Locale.US, "timeout=%d", TIMEOUT_MILLIS / 1000));
				jobj.put("time", EventLogger.getTime());
				EventLogger.getInstance().send(jobj.toString());
			}
			catch (JSONException e) {
				Logger.error(TAG, "", e);
			}

			IapManager.getInstance().onTimeout();
			IapManager.getInstance().notifyResult(IapManager.ResultCode.ERROR_TIMEOUT, null);
		}
	};

	/**
	 * Makes stopTimeout run its body at most once per instance. onPause (when finishing) and
	 * onDestroy can both reach it, but onStoreClosed fires only once.
	 */
	private boolean cleanupDone = false;

	private void stopTimeout() {
		if(cleanupDone == false) {
			cleanupDone = true;
			mainHandler.removeCallbacks(timeoutRunnable);
			IapManager.getInstance().onStoreClosed();
		}
	}

	/**
	 * Both conditions are needed. startSetup acts only from Ready, so after a failed connection
	 * (Done, not successful) no new connection starts until state returns to Ready.
	 */
	private boolean isSetupDone() {
		return setupState == SetupState.Done && setupSuccess;
	}

	/**
	 * Each call ends in one notifyResult from the consume callback, so queryPurchases with two
	 * owned items produces two consume results plus its own result.
	 */
	private void consumePurchase(Purchase purchase) {
		final Purchase finalPurchase = purchase;
		ConsumeParams consumeParams =
				ConsumeParams.b()
						.setPurchaseToken(purchase.i())
						.a();

		billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
				Logger.debug(TAG, "Consume Result: orderid: " + finalPurchase.c() + " name:" + finalPurchase.e() + " result:" + billingResult.b());
				IapManager.ResultCode response = IapManager.ResultCode.ERROR_ETC;
				if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
					// Only the first entry of l() is recorded as the item key.
					storeHelper.markConsumed(finalPurchase.c(), finalPurchase.l().get(0));

					for (IapManager.ConsumeItem c : IapManager.getInstance().getConsumeItems()) {
						// Substring match on c(): the first ConsumeItem whose tid occurs in it is
						// logged, and the loop stops there.
						if(finalPurchase.c().contains(c.tid)){
							try {
								IapManager.UserInfo purchaser = IapManager.getInstance().findUserInfo(c.sid);
								JSONObject jobj = new JSONObject();
								jobj.put("event", "cb_btn");
								jobj.put("tid", c.tid);
								jobj.put("sid", c.sid);
								if (purchaser != null) {
									jobj.put("uid", purchaser.uid);
								}
								jobj.put("time", EventLogger.getTime());
								EventLogger.getInstance().send(jobj.toString());
							}
							catch (JSONException e) {
								Logger.error(TAG, "", e);
							}
							break;
						}
					}

					response = IapManager.ResultCode.SUCCESS;
				}
				IapManager.getInstance().notifyResult(response, null);
			}
		});
	}

	/**
	 * Records a successful purchase without consuming it or notifying. onPurchasesUpdated sends
	 * the result after every purchase in its list has passed through here.
	 */
	private void handlePurchase(Purchase purchase) {
		Logger.debug(TAG, "Purchase finished: " + purchase);

		storeHelper.savePurchase(purchase.c(), purchase.l().get(0),
				PurchaseState.PURCHASED, purchase.h(), purchase.b(), purchase.d(), purchase.k());

		JSONObject cp_trade = IapManager.getInstance().getTradeData();

		// Trade data is optional; when IapManager has none, only storage and the rb_btn event are
		// updated.
		if (cp_trade != null) {
			try {
				cp_trade.put("protocol", "googleplay_v3");
				cp_trade.put("store_item_id", purchase.l().get(0));
				cp_trade.put("tid", purchase.c());
				cp_trade.put("pkg_name", purchase.e());
				cp_trade.put("token", purchase.i());
				cp_trade.put("original_json", purchase.d());
				cp_trade.put("signature", purchase.k());
				cp_trade.put("purchase_time", purchase.h());
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
		}

		IapManager.PurchaseRequest purchaser = IapManager.getInstance().getPurchaseRequest();

		// Stores c() on the current request so later steps can match this purchase.
		purchaser.tid = purchase.c();

		try {
			JSONObject jobj = new JSONObject();
			jobj.put("event", "rb_btn");
			jobj.put("uid", purchaser.uid);
			jobj.put("tid", purchase.c());
			jobj.put("sid", purchaser.sid);
			jobj.put("time", EventLogger.getTime());
			EventLogger.getInstance().send(jobj.toString());
		} catch (JSONException e) {
			Logger.error(TAG, "", e);
		}

	}

	/**
	 * Consumes every returned purchase whose state is PURCHASED, whatever the caller asked for.
	 * syncPurchases always runs, while attribution is sent only for a non-ERROR_ETC response.
	 */
	private void queryPurchases() {
		billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
				IapManager.ResultCode response = IapManager.ResultCode.ERROR_ETC;
				if (billingResult.b() == BillingClient.BillingResponseCode.OK) {
					for(int i = 0; i < purchases.size(); i++) {
						if (purchases.get(i).g() == Purchase.PurchaseState.PURCHASED)
							consumePurchase(purchases.get(i));
					}


					// Success depends on the list size, not on what was consumed. Two pending
					// purchases give SUCCESS with no consumeAsync call, and an empty list gives
					// SUCCESS_BUT_NO_PURCHASED_ITEM.
					if (purchases.size() > 0) {
						response = IapManager.ResultCode.SUCCESS;
					} else {
						response = IapManager.ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM;
					}
				}

				StoreImpl_Main.syncPurchases(GoogleStore.this.getApplicationContext());

				if(response != IapManager.ResultCode.ERROR_ETC)
					IapManager.getInstance().sendAttribution();

				IapManager.getInstance().notifyResult(response, null);
			}
		});
	}

	@Override
	public void cancel() {
		helper.cancel();
	}

	/**
	 * Also called from onResume whenever setup is done, so each return to the foreground
	 * re-queries and consumes owned items.
	 */
	@Override
	public void restorePurchases() {
		if (!isSetupDone()) {
			// Posting delivers ERROR_ETC on a later main-loop turn, after this call returns. The
			// caller gets a failure while startSetup begins connecting and has to retry.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					IapManager.getInstance().notifyResult(IapManager.ResultCode.ERROR_ETC, null);
				}
			});
			startSetup();
			return;
		}

		IapManager.getInstance().setOperation(IapManager.Operation.RESTORE);

		queryPurchases();
	}

	@Override
	public boolean isProcessing() {
		return helper.isProcessing();
	}

	@Override
	public void close() {
		finish();
	}

	@Override
	public void consume(Collection<IapManager.ConsumeItem> checkList) {
		if (!isSetupDone()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					IapManager.getInstance().notifyResult(IapManager.ResultCode.ERROR_ETC, null);
				}
			});
			startSetup();
			return;
		}

		IapManager.getInstance().setOperation(IapManager.Operation.CONSUME);

		List<String> consumeList = new ArrayList<>();
		for (IapManager.ConsumeItem c : checkList) {
			consumeList.add(c.sid);
		}

		if (consumeList.isEmpty()) {
			Logger.debug(TAG, "consume -> checkList is empty skip");
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Pending consume items are cleared before SUCCESS is reported, on the main
					// thread.
					IapManager.getInstance().consumeItems.clear();
					IapManager.getInstance().notifyResult(IapManager.ResultCode.SUCCESS, null);
				}
			});
		} else {
			queryPurchases();
		}
	}

	@Override
	public void processTransaction(String tid) {
		helper.processTransaction(this, tid);
	}

	/**
	 * Needs a finished, successful setup. The payload JSON carries the user id, a fixed store name
	 * and etcdata; the purchase result arrives later in onPurchasesUpdated.
	 */
	@Override
	public void purchase(final IapManager.PurchaseRequest purchaser, JSONObject etcdata) {
		if (!isSetupDone()) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					IapManager.getInstance().notifyResult(IapManager.ResultCode.ERROR_ETC, null);
				}
			});
			startSetup();
			return;
		}

		JSONObject jobj = new JSONObject();
		try {
			jobj.put("uid", purchaser.uid);
			jobj.put("store", "googlemarket");
			jobj.put("etcdata", etcdata);
		}
		catch (Exception ex) { /* 발생하지 않음 */ }

		purchaser.payload = jobj.toString();

		IapManager.getInstance().setOperation(IapManager.Operation.PURCHASE);

		final List<String> skuList = new ArrayList<>();
		skuList.add(purchaser.sid);
		// The query holds only purchaser.sid, so normally at most one billing flow is launched.
		queryProductDetails(skuList, new QueryCallback() {
			@Override
			public void onQueryResult(BillingResult billingResult, List<SkuDetails> productDetailsList) {
				if(billingResult.b() == BillingClient.BillingResponseCode.OK) {
					for(SkuDetails product : productDetailsList) {
						if(product != null) {
							BillingFlowParams purchaseParams = BillingFlowParams.a()
									.setSkuDetails(product)
									.a();

							billingClient.launchBillingFlow(getActivity(), purchaseParams);
						}
					}
				}
			}
		});
	}


	/**
	 * Maps the billing response to a ResultCode: OK with a list gives SUCCESS, USER_CANCELED gives
	 * ERROR_PURCHASE_CANCEL, and anything else gives ERROR_ETC. Storage is synced in every case
	 * before notifying.
	 */
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
		IapManager.ResultCode response = IapManager.ResultCode.ERROR_ETC;
		if ((billingResult.b() == BillingClient.BillingResponseCode.OK) && purchases != null) {
			response = IapManager.ResultCode.SUCCESS;
			for (Purchase purchase : purchases) {
				handlePurchase(purchase);
			}
		}
		else if (billingResult.b() == BillingClient.BillingResponseCode.USER_CANCELED) {
			response = IapManager.ResultCode.ERROR_PURCHASE_CANCEL;
			try {
				JSONObject jobj = new JSONObject();
				jobj.put("event", "lb_btn");
				jobj.put("uid", IapManager.getInstance().getPurchaseRequest().uid);
				jobj.put("time", EventLogger.getTime());
				EventLogger.getInstance().send(jobj.toString());
			}
			catch (JSONException e) {
				Logger.error(TAG, "", e);
			}
		}
		else {
			Logger.debug(TAG, "결제가 취소 되었습니다. 종료코드: " + billingResult.b());
			// Owned PURCHASED items are saved so syncPurchases can pick them up, but the reported
			// result stays ERROR_ETC.
			if (billingResult.b()==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null) {
				for(Purchase purchase : purchases)
				{
					if(purchase.g() == Purchase.PurchaseState.PURCHASED) {
						storeHelper.savePurchase(purchase.c(), purchase.l().get(0),
								PurchaseState.PURCHASED, purchase.h(), purchase.b(), purchase.d(), purchase.k());
					}
				}
			}
		}

		StoreImpl_Main.syncPurchases(this.getApplicationContext());

		IapManager.getInstance().notifyResult(response, null);
		// Here notifyResult precedes sendAttribution, the reverse of the order in queryPurchases.
		if(response != IapManager.ResultCode.ERROR_ETC)
			IapManager.getInstance().sendAttribution();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	/**
	 * The collection is copied into a list for the SKU query. Results are keyed by product.n(),
	 * and the long from product.l() becomes a decimal string, so 1200000 becomes "1200000".
	 */
	@Override
	public void queryProductInfo(Context context, Collection<String> skuList, IapManager.ProductInfoListener notifier) {

		queryProductDetails(new ArrayList<>(skuList), new QueryCallback() {
			@Override
			public void onQueryResult(BillingResult billingResult, List<SkuDetails> productDetailsList) {
				Logger.info(TAG, "onQueryInventoryFinished: " + billingResult.b());

				HashMap<String, IapManager.ProductInfo> info = new HashMap<>();

				if(billingResult.b() == BillingClient.BillingResponseCode.OK) {
					for(SkuDetails product : productDetailsList)
					{
						if(product != null) {
							Logger.verbose(TAG, product.n() + " : " + product.p() + " " + product.k());
							IapManager.ProductInfo sInfo = new IapManager.ProductInfo(product.p(), product.k(), Long.toString(product.l()), product.m());
							info.put(product.n(), sInfo);
						}
					}

					// Inside this branch the response is OK, so the flag passed is always true.
					if (notifier != null)
						notifier.onResult(billingResult.b() == BillingClient.BillingResponseCode.OK, info);
				}
				else {
					notifier.onResult(false, null);
				}

			}
		});
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );
		Logger.verbose(TAG, "onConfigurationChanged " + newConfig.toString());
	}
	
	/**
	 * requestWindowFeature runs before super.onCreate and any content is set, which the window
	 * feature API requires. helper.init receives the Bundle before the local flags are read from
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.verbose(TAG, "onCreate " + savedInstanceState);

		final Window window = getWindow();
		if (window != null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			window.setBackgroundDrawable(null);
		}

		super.onCreate(savedInstanceState);

		IapManager.getInstance().setStore(this);

		storeHelper = (PurchaseStorage) IapManager.getInstance().getPurchaseStorage();


		onStopCalled = false;
		helper = new TransactionHelper();
		helper.init(this, savedInstanceState);
		if (savedInstanceState != null) {
			onStopCalled = savedInstanceState.getBoolean("mFlagOnStop", false);
			// The ordinal stored in onSaveInstanceState is mapped back. A missing key gives 0,
			// which is Ready.
			setupState = SetupState.values()[savedInstanceState.getInt("mSetupState", 0)];
			setupSuccess = savedInstanceState.getBoolean("mSetupSuccess", false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.verbose(TAG, "onDestory");
		stopTimeout();
		billingClient.c();
	}

	/**
	 * On finishing, the timeout is removed at pause time so it cannot fire during teardown.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Logger.verbose(TAG, "onPause " + isFinishing());
		if (isFinishing() == true) {
			stopTimeout();
		}
	}

	/**
	 * The first resume connects. Later resumes after a successful setup run restorePurchases.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Logger.verbose(TAG, "onResume");
		if (!isSetupDone()) {
			startSetup();
		} else {
			restorePurchases();
		}
	}





	/**
	 * These keys must match the ones read back in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.verbose(TAG, "onSaveInstanceState");
		helper.saveState(outState);
		outState.putBoolean("mFlagOnStop", onStopCalled);
		outState.putInt("mSetupState", setupState.ordinal());
		outState.putBoolean("mSetupSuccess", setupSuccess);
	}

	/**
	 * Only restarts after a stop schedule the timeout. A repeated post queues the same Runnable
	 * again, and removeCallbacks in stopTimeout drops every pending copy.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (onStopCalled == true) {
			Logger.verbose(TAG, "onStart");
			mainHandler.postDelayed(timeoutRunnable, TIMEOUT_MILLIS);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		onStopCalled = true;
	}


	/**
	 * A no-op unless the state is Ready. This prevents a second client or connection while one is
	 * pending or established.
	 */
	public void startSetup() {
		if (setupState == SetupState.Ready) {
			setupState = SetupState.StartSetup;
			billingClient = BillingClient.newBuilder(getActivity())
					.setListener(this)
					.b()
					.a();

			skuDetailsMap = new HashMap<>();

			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(BillingResult billingResult) {
					// The connection result is recorded before IapManager.onSetupFinished, so code
					// reacting to that call sees the final state.
					setupSuccess = (billingResult.b() == BillingClient.BillingResponseCode.OK);
					setupState = SetupState.Done;
					IapManager.getInstance().onSetupFinished();
					Logger.debug(TAG, "start connection." + billingResult.b());

					if (!setupSuccess) {
						Logger.info(TAG, "Problem setting up in-app billing: " + billingResult.b());
						try {
							JSONObject jobj = new JSONObject();
							jobj.put("event", "err");
							jobj.put("type", "failed_setting up");
							jobj.put("msg1", billingResult.a());
							jobj.put("msg2", String.valueOf(billingResult.b()));
							jobj.put("time", EventLogger.getTime());
							EventLogger.getInstance().send(jobj.toString());
						}
						catch (JSONException e) {
							Logger.error(TAG, "", e);
						}
					}

				}
				@Override
				public void onBillingServiceDisconnected() {
					// Resetting to Ready lets the next startSetup build a fresh client and
					// connection.
					setupState = SetupState.Ready;
					setupSuccess = false;
					Logger.debug(TAG, "disconnected");
				}
			});
		}
	}

	// Listener that's called when we finish querying the product details list.
	public interface QueryCallback {
		void onQueryResult(BillingResult billingResult, List<SkuDetails> productDetailsList);
	}

	// Query the product details list.
	public void queryProductDetails(List<String> idList, QueryCallback cb) {
		// Queries in-app SKUs through the client built in startSetup. The callback receives the
		// raw result and list even when the query fails, and cb may be null.
		SkuDetailsParams.Builder queryProductDetailsParams =
				SkuDetailsParams.c()
						.setSkusList(idList)
						.setType("inapp");

		billingClient.querySkuDetailsAsync(queryProductDetailsParams.a(), new SkuDetailsResponseListener() {
			@Override
			public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> productDetailsList) {
				Logger.debug(TAG, "queryProductDetail finished. " + billingResult.b());
				if(billingResult.b() == BillingClient.BillingResponseCode.OK) {
					for(SkuDetails product : productDetailsList) {
						if(product != null) {
							Logger.verbose(TAG, product.n() + " : " + product.p() + " " + product.k());
							if(!skuDetailsMap.containsKey(product.n())) {
								skuDetailsMap.put(product.n(), product);
							}
						}
					}
				}
				if(cb != null)
					cb.onQueryResult(billingResult, productDetailsList);
			}
		});
	}
}
