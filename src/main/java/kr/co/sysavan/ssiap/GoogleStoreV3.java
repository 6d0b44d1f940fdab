/*
 * Transparent Activity that acts as PurchaseManager's StoreView for Google billing. It covers
 * purchase, restore-all, consume and product queries through BillingHelper. onCreate registers the
 * view and builds the helper, and onResume runs setup once. Each operation shows progress and
 * hands the asynchronous result to a listener class that holds this activity. applyInventory
 * rebuilds the local PurchaseDatabase from an inventory. Setup state and the stop flag are saved
 * to the Bundle and restored, a stop followed by a start schedules a ten-minute delayed finish,
 * and finishSafely resets the request state at most once.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

public class GoogleStoreV3 extends Activity
  implements StoreView
{
  private static final String TAG = "GoogleStoreV3";
  static final int REQUEST_CODE = 10001;
  public static final long DELAY_MS = 600000L;
  kr.co.sysavan.ssiap.billing.BillingHelper iabHelper;
  kr.co.sysavan.ssiap.store.PurchaseDatabase storeImpl;
  /**
   * wasStopped becomes true on onStop and only onCreate resets it. setupState keeps onResume from
   * starting setup more than once.
   */
  boolean wasStopped = false; ProgressPopup helper; int setupState = SetupState.NOT_STARTED;
  /**
   * A static handler shared by all instances, created on the main looper in the static block at
   * the end of the class.
   */
  private static Handler mainHandler;
  /**
   * The delayed finish runs StoreFinishTask with this activity. The destroyed flag guards
   * finishSafely.
   */
  Runnable delayedFinish = new StoreFinishTask(this); private boolean destroyed = false;

  /**
   * iabListener receives restore-all inventory results, and payloadListener receives purchase-flow
   * results.
   */
  kr.co.sysavan.ssiap.billing.QueryInventoryListener iabListener = new RestoreInventoryListener(this);
  kr.co.sysavan.ssiap.billing.PurchaseFinishedListener payloadListener = new PurchaseResultListener(this);

  /**
   * Removes the pending delayed finish and resets the request state at most once, whether reached
   * from onPause while finishing or from onDestroy.
   */
  private void finishSafely() {
    if (!destroyed) {
      destroyed = true;
      mainHandler.removeCallbacks(delayedFinish);
      PurchaseManager.getInstance().resetRequestState();
    }
  }

  /**
   * Clears the local store, then records every purchase in state 0 as PURCHASED. It returns the
   * size of the whole list, including records that were skipped. Example: three purchases in
   * states 0, 1 and 0 record two rows and return 3.
   */
  int applyInventory(kr.co.sysavan.ssiap.billing.PurchaseInventory inventory) {
    storeImpl.clearAll();
    List<kr.co.sysavan.ssiap.billing.PurchaseRecord> pList = inventory.getAllPurchases();
    for (kr.co.sysavan.ssiap.billing.PurchaseRecord p : pList)
    {
      Logger.debug("GoogleStoreV3", "  - " + p.getSignature() + " " + p.getOrderId() + " " + p.getPurchaseState());
      // Only state 0 is copied; records in any other state are logged and skipped.
      if (p.getPurchaseState() == 0) {
        String productId = p.getProductId();
        String signature = p.getSignature();
        kr.co.sysavan.ssiap.billing.PurchaseState state = kr.co.sysavan.ssiap.billing.PurchaseState.PURCHASED;
        storeImpl.recordPurchaseAndCount(p.getOrderId(), productId, state, p.getPurchaseTime(), p.getDeveloperPayload(), p.getOriginalJson(), signature);
      }
    }
    return pList.size();
  }

  @Override
  public final void restoreAll() {
    PurchaseManager.getInstance().showProgress(Messages.checkBoughtHistory);
    // Requests the full inventory with no product list. RestoreInventoryListener receives the
    // result.
    iabHelper.queryInventoryAsync(false, null, iabListener);
  }

  @Override
  public final void queryItems(Context context, Collection<String> productIds, QueryListener queryCallback) {
    // Each query uses its own BillingHelper on the application context, apart from this activity's
    // helper. ProductQuerySetup receives the setup result along with the ids, the callback and the
    // ProductQueryListener.
    kr.co.sysavan.ssiap.billing.BillingHelper helper = new kr.co.sysavan.ssiap.billing.BillingHelper(context.getApplicationContext(), Config.billingKey, null);
    helper.enableDebugLogging(Logger.debugEnabled);
    ProductQueryListener q = new ProductQueryListener(this, helper);
    helper.startSetup(new ProductQuerySetup(this, productIds, helper, queryCallback, q));
  }

  @Override
  public final void showProgress(String message) {
    helper.show(this, message);
  }

  @Override
  public final void consume(Collection<ConsumeItem> items) {
    PurchaseManager.getInstance().showProgress(Messages.processingConsume);

    // Only product ids go into the inventory query; the full items are passed to
    // ConsumeInventoryListener.
    ArrayList<String> checkList = new ArrayList<String>();
    for (ConsumeItem info : items) {
      checkList.add(info.productId);
    }
    // An empty item collection never reaches billing. EmptyConsumeTask is posted to the main
    // handler instead.
    if (checkList.isEmpty()) {
      Logger.debug("GoogleStoreV3", "consume -> checkList is empty skip");
      mainHandler.post(new EmptyConsumeTask(this));
    } else {
      Logger.debug("GoogleStoreV3", "consume -> queryInventoryAsync start");
      iabHelper.queryInventoryAsync(true, checkList, new ConsumeInventoryListener(this, items));
    }
  }

  @Override
  public final void purchase(PurchaseInfo purchase, JSONObject payload)
  {
    // Wraps uid, the store name and the caller's payload under etcdata. A failed put is ignored,
    // which leaves a partial object.
    JSONObject pObj = new JSONObject();
    try {
      pObj.put("uid", purchase.uid);
      pObj.put("store", "googlemarketv3");
      pObj.put("etcdata", payload);
    } catch (Exception localException) {
    }
    purchase.payload = pObj.toString();

    PurchaseManager.getInstance().showProgress(Messages.processingPurchase);
    // The purchase result comes back through onActivityResult into iabHelper, and then reaches
    // payloadListener.
    iabHelper.launchPurchaseFlow(this, purchase.productId, REQUEST_CODE, payloadListener, purchase.payload);
  }

  @Override
  public final void close() {
    finish();
  }

  @Override
  public final Activity getActivity()
  {
    return this;
  }
  @Override
  public final void dismissProgress() {
    helper.dismiss();
  }

  @Override
  public final boolean isProgressShowing()
  {
    return helper.isShowing();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger.debug("GoogleStoreV3", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    // If the helper does not claim the result, the request is failed with ERROR_ETC.
    if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
      PurchaseManager.getInstance().onStoreActivityProcessing(ResultCode.ERROR_ETC, null);
    } else {
      Logger.debug("GoogleStoreV3", "onActivityResult handled by IABUtil.");
    }
  }

  @Override
  public void onConfigurationChanged(Configuration config)
  {
    super.onConfigurationChanged(config);
    Logger.info("GoogleStoreV3", "onConfigurationChanged " + config.toString());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Logger.info("GoogleStoreV3", "onCreate " + savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      // requestWindowFeature is called before super.onCreate and before any content is set, as
      // Android requires.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      window.setBackgroundDrawable(null);
    }

    super.onCreate(savedInstanceState);
    PurchaseManager.getInstance().setStoreView(this);
    iabHelper = new kr.co.sysavan.ssiap.billing.BillingHelper(this, Config.billingKey, savedInstanceState);
    iabHelper.setPurchaseFinishedListener(payloadListener);
    iabHelper.enableDebugLogging(Logger.debugEnabled);
    // This cast requires the billing manager to be a PurchaseDatabase; any other type throws
    // ClassCastException.
    storeImpl = (kr.co.sysavan.ssiap.store.PurchaseDatabase)PurchaseManager.getInstance().getBillingManager();
    wasStopped = false;
    helper = new ProgressPopup();
    helper.restore(this, savedInstanceState);
    if (savedInstanceState != null) {
      wasStopped = savedInstanceState.getBoolean("mFlagOnStop", false);
      // A saved value v restores as v + 1, undoing the - 1 from onSaveInstanceState. A missing key
      // yields 1.
      setupState = savedInstanceState.getInt("mSetupState", 0) + 1;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Logger.info("GoogleStoreV3", "onDestory");

    // dispose is skipped when the helper was never built. Nulling the field afterwards keeps later
    // code from reaching a disposed helper.
    if (iabHelper != null) iabHelper.dispose();
    iabHelper = null;
    finishSafely();
  }

  @Override
  protected void onPause() {
    super.onPause();
    Logger.info("GoogleStoreV3", "onPause " + isFinishing());
    // Reset happens only while finishing, so an ordinary pause keeps the current request active.
    if (isFinishing())
      finishSafely();
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // Setup starts only from NOT_STARTED, so a resume after setup has begun does not repeat it.
    if (setupState == SetupState.NOT_STARTED) {
      setupState = SetupState.STARTED;
      iabHelper.startSetup(new StoreSetupListener(this));
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Logger.info("GoogleStoreV3", "onSaveInstanceState");
    helper.save(outState);
    outState.putBoolean("mFlagOnStop", wasStopped);
    // Stored offset by -1 to match the + 1 applied in onCreate.
    outState.putInt("mSetupState", setupState - 1);
    iabHelper.saveInstanceState(outState);
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (wasStopped) {
      Logger.info("GoogleStoreV3", "onStart");

      // Each start after a stop schedules the finish ten minutes out. finishSafely cancels every
      // pending copy.
      mainHandler.postDelayed(delayedFinish, 600000L);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    wasStopped = true;
  }

  static {
    mainHandler = new Handler(Looper.getMainLooper());
  }
}
