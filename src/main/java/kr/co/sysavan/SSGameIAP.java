/*
 * setApplication and setActivity must run before initIAP, because initIAP hands the stored
 * application and activity to PurchaseManager along with the billing key and store. The other
 * requests use PurchaseManager.getInstance() and assume initIAP ran. Product ids arrive as JSON
 * text, and purchases register the product type before buying. A failure thrown during a purchase
 * or restore becomes a result task queued on mQueueMessage, so the game still gets an answer.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssiap.Config;
import kr.co.sysavan.ssiap.ItemType;
import kr.co.sysavan.ssiap.LibraryType;
import kr.co.sysavan.ssiap.Product;
import kr.co.sysavan.ssiap.PurchaseManager;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * In-app purchase for the game: product information, purchase, restore and the purchased check,
 * through ssiap's PurchaseManager. Results go back to the game on its GL thread.
 */
public class SSGameIAP {
	private static final String TAG = "SSGameIAP";

	static Handler mHandler = new Handler(Looper.getMainLooper());

	private static Application mApp = null;

	private static Activity mAct = null;

	static CommonGLQueueMessage mQueueMessage = null;

	static LibraryType mPublishingStore = null;

	public static void setApplication(Application app) {
		mApp = app;
	}

	public static void setActivity(Activity act) {
		mAct = act;
	}

	public static void setQueueMessage(CommonGLQueueMessage p) {
		mQueueMessage = p;
	}

	public static void initIAP(String licenseKey, LibraryType store) {
		Config.billingKey = licenseKey;
		mPublishingStore = store;
		PurchaseManager.initialize(mApp, store);
		// If setActivity has not run yet, the manager receives null here.
		PurchaseManager.getInstance().setActivity(mAct);
	}

	/** skus: a JSON array of product ids; each product the store knows comes back through SSGameIAP_ProductInfoResult. */
	public static void requestProductInfo(String skus) {
		// A malformed array throws JSONException, which is only logged: no query is made and no
		// result is sent back.
		try {
			JSONArray ids = new JSONArray(skus);
			ArrayList<String> productIds = new ArrayList<String>();
			for (int i = 0; i < ids.length(); ++i)
				productIds.add(ids.getString(i));
			PurchaseManager.getInstance().queryItems(productIds, new ProductInfoListener());
		} catch (JSONException e) {
			Log.e(TAG, "", e);
		}
	}

	/** productType: ProductType - 1. */
	public static void purchaseProduct(String sku, int productType) {
		try {
			PurchaseManager manager = PurchaseManager.getInstance();
			// Only a productType equal to ProductType.CONSUMABLE - 1 maps to a countable item.
			// Every other value, including out-of-range ones, registers a single permanent item.
			// Registration comes before purchaseItem2 on the same manager.
			manager.registerStoreItem(new Product(sku, productType == ProductType.CONSUMABLE - 1 ? ItemType.COUNTABLE_ITEM : ItemType.SINGLE_PERMANENCY_ITEM));
			manager.purchaseItem2(sku, new PurchaseResultListener(productType, sku), null, null);
		} catch (RuntimeException e) {
			Log.e(TAG, "", e);
			// A RuntimeException from registration or purchase still reports a result for sku
			// through PurchaseResultTask.
			mQueueMessage.run(new PurchaseResultTask(sku));
		}
	}

	public static void restoreProducts() {
		try {
			PurchaseManager.getInstance().restorePurchases(new RestoreProductListener());
		} catch (RuntimeException e) {
			Log.e(TAG, "", e);
			// When the restore call throws, the game gets an empty restore result instead.
			mQueueMessage.run(new RestoreEmptyResultTask());
		}
	}

	public static boolean isPurchased(String sku) {
		return PurchaseManager.getInstance().isPurchased(sku);
	}

	/** Consumes the owned countable items first, then runs the action on the main thread. */
	static void doAfterConsumeAll(Runnable action) {
		// mHandler is built on the main looper, so the task runs on the main thread whichever
		// thread calls this.
		mHandler.post(new ConsumeAllTask(action));
	}

	public static native void SSGameIAP_ProductInfoResult(String productId, String title, String price, String priceDecimal, String description, String country);

	public static native void SSGameIAP_PurchaseProductResult(String productId, int result);

	public static native void SSGameIAP_RestoreProductResult(String productIds, int result);
}
