/*
 * Transparent Activity that acts as PurchaseManager's StoreView for countable-item purchases
 * through BillingHelper. onCreate registers it and builds the helper, and onResume starts billing
 * setup once. purchase wraps the payload, then queries inventory for the one product, and
 * ComicoInventoryListener continues the flow from there. Restore, item queries and consume all
 * throw IllegalStateException. Setup state, the stop flag and the progress popup are saved to the
 * Bundle and restored when the activity is recreated. finishSafely resets PurchaseManager's
 * request state at most once per instance.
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

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

@Deprecated
public class GoogleStoreForComico extends Activity implements StoreView
{
  /**
   * Ten minutes in milliseconds. onStart posts delayedFinish using this same literal value.
   */
  public static final long DELAY_MS = 600000L;
  static final int REQUEST_CODE = 10001;

  private static final String TAG = "GoogleStoreCompat";
  kr.co.sysavan.ssiap.billing.BillingHelper iabHelper;
  kr.co.sysavan.ssiap.store.LegacyPurchaseDatabase storeImpl;
  /**
   * wasStopped becomes true on the first onStop and this class never clears it, so every later
   * onStart schedules delayedFinish. setupState gates billing setup in onResume.
   */
  boolean wasStopped; ProgressPopup helper; int setupState;
  Runnable delayedFinish;
  /**
   * A static handler on the main looper, shared by every instance to schedule and cancel
   * delayedFinish.
   */
  static Handler mainHandler = new Handler(Looper.getMainLooper());
  private boolean destroyed;
  kr.co.sysavan.ssiap.billing.PurchaseFinishedListener iabListener;

  public GoogleStoreForComico()
  {
    wasStopped = false;
    helper = new ProgressPopup();
    setupState = ComicoSetupState.NOT_STARTED;
    // The delayed finish runs ComicoFinishTask with this activity.
    delayedFinish = new ComicoFinishTask(this);
    destroyed = false;
    iabListener = new ComicoPurchaseListener(this);
  }

  /**
   * The destroyed flag makes callback removal and resetRequestState run at most once, whether they
   * are reached from onPause while finishing or from onDestroy.
   */
  private void finishSafely() {
    if (!destroyed) {
      destroyed = true;
      mainHandler.removeCallbacks(delayedFinish);
      PurchaseManager.getInstance().resetRequestState();
    }
  }

  @Override
  public final void restoreAll()
  {
    throw new IllegalStateException("Not support restoreAll()");
  }

  @Override
  public final void queryItems(Context context, Collection<String> productIds, QueryListener queryCallback) {
    throw new IllegalStateException("Not supported");
  }

  @Override
  public final void showProgress(String message)
  {
    helper.show(this, message);
  }

  @Override
  public final void consume(Collection<ConsumeItem> items) {
    throw new IllegalStateException("Not support consume()");
  }

  @Override
  public final void purchase(PurchaseInfo purchase, JSONObject payload) {
    // Non-countable items are rejected before any billing work starts. The wrapper JSON then
    // collects uid, the store name and the caller's payload under etcdata.
    if (purchase.itemType != ItemType.COUNTABLE_ITEM) throw new IllegalStateException("Only support countable item"); JSONObject json = new JSONObject();
    try {
      json.put("uid", purchase.uid);
      json.put("store", "googlemarket");
      json.put("etcdata", payload);
    } catch (Exception localException) {
    }
    // The wrapper text replaces payload on the caller's PurchaseInfo object.
    purchase.payload = json.toString();
    PurchaseManager.getInstance().showProgress(Messages.PURCHASING); ArrayList<String> list = new ArrayList<String>();
    list.add(purchase.productId);
    // Queries inventory for just this product id. ComicoInventoryListener receives the result
    // together with the purchase.
    iabHelper.queryInventoryAsync(false, list, new ComicoInventoryListener(this, purchase));
  }

  @Override
  public final void close()
  {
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
    Logger.debug("GoogleStoreCompat", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    // If the billing helper does not claim the result, the request is failed with ERROR_ETC
    // through onStoreActivityProcessing2.
    if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
      PurchaseManager.getInstance().onStoreActivityProcessing2(ResultCode.ERROR_ETC, null);
    } else {
      Logger.debug("GoogleStoreCompat", "onActivityResult handled by IABUtil.");
    }
  }

  @Override
  public void onConfigurationChanged(Configuration config)
  {
    super.onConfigurationChanged(config);
    Logger.info("GoogleStoreCompat", "onConfigurationChanged " + config.toString());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Logger.info("GoogleStoreCompat", "onCreate " + savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      // requestWindowFeature is called before super.onCreate and before any content is set, as
      // Android requires. The null background leaves the window without a drawn background.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      window.setBackgroundDrawable(null);
    }
    super.onCreate(savedInstanceState);
    PurchaseManager.getInstance().setStoreView(this);
    iabHelper = new kr.co.sysavan.ssiap.billing.BillingHelper(this, Config.billingKey, savedInstanceState);
    iabHelper.setPurchaseFinishedListener(iabListener);
    iabHelper.enableDebugLogging(Logger.debugEnabled);
    // This cast requires the billing manager to be a LegacyPurchaseDatabase; any other type throws
    // ClassCastException.
    storeImpl = (kr.co.sysavan.ssiap.store.LegacyPurchaseDatabase)PurchaseManager.getInstance().getBillingManager();
    helper.restore(this, savedInstanceState);
    if (savedInstanceState != null) {
      wasStopped = savedInstanceState.getBoolean("mFlagOnStop", false);
      // The value is saved as setupState - 1 and restored with + 1. With no saved key, the default
      // NOT_STARTED - 1 restores as NOT_STARTED, so setup runs again in onResume.
      setupState = savedInstanceState.getInt("mSetupState", ComicoSetupState.NOT_STARTED - 1) + 1;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Logger.info("GoogleStoreCompat", "onDestory");
    // dispose is skipped when the helper was never built. Nulling the field afterwards keeps later
    // code from reaching a disposed helper.
    if (iabHelper != null) iabHelper.dispose();
    iabHelper = null;
    finishSafely();
  }

  @Override
  protected void onPause() {
    super.onPause();
    Logger.info("GoogleStoreCompat", "onPause " + isFinishing());

    // Reset happens only while finishing, so an ordinary pause with another activity in front
    // keeps the request active.
    if (isFinishing())
      finishSafely();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Setup starts only from NOT_STARTED, so a resume after setup has begun, including one
    // restored from a Bundle, does not start it twice.
    if (setupState == ComicoSetupState.NOT_STARTED) {
      setupState = ComicoSetupState.STARTED;
      iabHelper.startSetup(new ComicoSetupListener(this));
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Logger.info("GoogleStoreCompat", "onSaveInstanceState");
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
      Logger.info("GoogleStoreCompat", "onStart");
      // After any earlier stop, each start schedules the finish ten minutes out. finishSafely
      // removes every pending copy.
      mainHandler.postDelayed(delayedFinish, 600000L);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    wasStopped = true;
  }
}
