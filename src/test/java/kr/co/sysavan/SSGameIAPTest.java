/*
 * Runs in-app purchase end to end under Robolectric. Each test calls SSGameIAP statics as the
 * engine would. host() then pumps the main looper, opens and tears down the GoogleStoreV3 activity
 * the flow starts, and drains the GL thread so that results land in Cocos2dxNativeCalls. setUp
 * clears the PurchaseManager singleton by reflection and initialises again with the public half of
 * MARKET. StoreAccount implements the billing service interface; once bound, it answers product
 * queries, buy intents, purchase lists and consumes from its own maps, and signs each purchase
 * JSON with its key. Expected result codes are written as the Java constant minus one.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kr.co.sysavan.ssiap.GoogleStoreV3;
import kr.co.sysavan.ssiap.LibraryType;
import kr.co.sysavan.ssiap.PurchaseManager;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * In-app purchase as the native game drives it: the game started through GameActivity, its
 * calls, the Android host's part (the store activity that is started, the buttons the user
 * presses), and what reaches the engine. The billing stand-in owns nothing; a
 * test that needs a paying user binds its own StoreAccount, which signs with the market's key
 * pair made here; the engine hands its public half to initIAP as the licence key.
 */
@RunWith(RobolectricTestRunner.class)
public class SSGameIAPTest {
	/**
	 * Prefixes of the recorded native calls for purchase and restore results; calls() filters on
	 * them, and each expected entry appends the SKU or list and the code, tab-separated.
	 */
	private static final String PURCHASE = "SSGameIAP.SSGameIAP_PurchaseProductResult";
	private static final String RESTORE = "SSGameIAP.SSGameIAP_RestoreProductResult";

	/**
	 * One RSA pair for the whole class: setUp hands its public half, Base64 without line breaks,
	 * to initIAP, and a default StoreAccount signs with its private half, so those signatures
	 * verify.
	 */
	private static final KeyPair MARKET = keyPair();

	private Application app;
	/**
	 * The open store activity, or null when none is open; tests assert null to check that the flow
	 * closed the store.
	 */
	private ActivityController<GoogleStoreV3> store;

	@Before
	public void setUp() throws Exception {
		// PurchaseManager keeps a static shared instance, and clearing it lets initIAP build a new
		// one; the restore test calls setUp again to simulate an app restart this way.
		Field instance = PurchaseManager.class.getDeclaredField("s_sharedInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		app = RuntimeEnvironment.getApplication();
		GameHost.start();
		SSGameIAP.initIAP(Base64.encodeToString(MARKET.getPublic().getEncoded(), Base64.NO_WRAP), LibraryType.GoogleStoreV3);
		// Drops what start-up and initIAP reported, so assertions see only the test's own calls.
		Cocos2dxNativeCalls.clear();
	}

	/**
	 * Checked failures become an AssertionError so that this can run in a static initialiser.
	 */
	private static KeyPair keyPair() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			return generator.generateKeyPair();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The Android host: runs the main thread, opens the store activity when it is started and ends it when it finishes, then the GL thread. */
	private void host() throws InterruptedException {
		// Eight rounds of 250 ms give two seconds of main-looper time for the flow to start the
		// store, receive its result and finish it.
		for (int i = 0; i < 8; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			// A finishing store is driven through pause, stop and destroy before new starts are
			// read, so its teardown runs and store returns to null.
			if (store != null && store.get().isFinishing()) {
				store.pause().stop().destroy();
				store = null;
			}
			Intent started;
			// Drains every recorded start; only intents aimed at GoogleStoreV3 become a live
			// activity, and the rest are ignored.
			while ((started = shadowOf(app).getNextStartedActivity()) != null) {
				ComponentName component = started.getComponent();
				if (component != null && component.getClassName().equals(GoogleStoreV3.class.getName()))
					store = Robolectric.buildActivity(GoogleStoreV3.class, started).setup();
			}
		}
		GameHost.idle();
	}

	/**
	 * Keeps the matching calls in recorded order, so assertArrayEquals also checks how many were
	 * reported.
	 */
	private static String[] calls(String prefix) {
		ArrayList<String> found = new ArrayList<String>();
		for (String call : Cocos2dxNativeCalls.list()) {
			if (call.startsWith(prefix))
				found.add(call);
		}
		return found.toArray(new String[0]);
	}

	/**
	 * Fails unless the newest AlertDialog is showing with exactly this message; returns it so the
	 * caller can press a button.
	 */
	private static AlertDialog confirmation(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(text, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		return dialog;
	}

	/**
	 * Opens ssiapforgoogle.db read-only from the app's database path; openDatabase throws if the
	 * file does not exist yet.
	 */
	private long rows(String table) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ssiapforgoogle.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return DatabaseUtils.queryNumEntries(db, table);
		} finally {
			db.close();
		}
	}

	/** The user buys a product: confirms the game's dialog and pays on the market's purchase screen. */
	private void buy(StoreAccount account, String sku, int productType) throws InterruptedException {
		SSGameIAP.purchaseProduct(sku, productType);
		host();
		// Accepts the game's confirmation dialog, whatever its text says.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host();
		// Answers the store under the request code of its last intent-sender request;
		// account.pay() records the SKU and payload that getBuyIntent kept.
		shadowOf(store.get()).callOnActivityResult(shadowOf(store.get()).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, account.pay());
		host();
	}

	private StoreAccount bind(StoreAccount account) {
		// Makes account the service that a bind to the market's billing component connects to.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "InAppBillingService"), account);
		return account;
	}

	@Test
	public void productInfoComesBackForEachProductTheStoreKnows() throws Exception {
		bind(new StoreAccount().sells("gem_pack", "Gem pack", "$0.99", 990000, "100 gems"));

		// One SKU the account sells and one it does not; only gem_pack should be answered.
		SSGameIAP.requestProductInfo("[\"gem_pack\", \"unknown_pack\"]");
		host();

		// Fields are SKU, title, price string, micros as a decimal in the default locale (990000
		// gives 0.99), description and the default locale's country.
		assertArrayEquals(new String[] { "SSGameIAP.SSGameIAP_ProductInfoResult\tgem_pack\tGem pack\t$0.99\t"
				+ String.format("%.2f", 0.99) + "\t100 gems\t" + Locale.getDefault().getCountry() },
				calls("SSGameIAP.SSGameIAP_ProductInfoResult"));
	}

	@Test
	public void purchaseWithNobodyPayingIsCancelled() throws Exception {
		// No StoreAccount is bound, so nothing can sell the item after confirmation.
		SSGameIAP.purchaseProduct("gem_pack", ProductType.CONSUMABLE - 1);
		host();
		// No product info was fetched, so the prompt shows the SKU and no price.
		confirmation("Buy gem_pack for ?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host();

		assertArrayEquals(new String[] { PURCHASE + "\tgem_pack\t" + (PurchaseResult.CANCELED - 1) }, calls(PURCHASE));
		assertNull(store);
		assertEquals(0, rows("history"));
		assertFalse(SSGameIAP.isPurchased("gem_pack"));
	}

	@Test
	public void declinedConfirmationCancelsWithoutAskingTheMarket() throws Exception {
		StoreAccount account = bind(new StoreAccount().sells("gem_pack", "Gem pack", "$0.99", 990000, "100 gems"));

		SSGameIAP.purchaseProduct("gem_pack", ProductType.CONSUMABLE - 1);
		host();
		// Declining must report cancel before any getBuyIntent call, which account.buys counts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		host();

		assertArrayEquals(new String[] { PURCHASE + "\tgem_pack\t" + (PurchaseResult.CANCELED - 1) }, calls(PURCHASE));
		assertEquals(0, account.buys);
		assertNull(store);
	}

	@Test
	public void paidPermanentItemIsRecordedAndNotSoldTwice() throws Exception {
		StoreAccount account = bind(new StoreAccount().sells("no_ads", "No ads", "$2.99", 2990000, "Removes the ads"));
		// Fetching product info first is what lets the prompt show the title and price instead of
		// the SKU.
		SSGameIAP.requestProductInfo("[\"no_ads\"]");
		host();

		SSGameIAP.purchaseProduct("no_ads", ProductType.NON_CONSUMABLE - 1);
		host();
		confirmation("Buy No ads for $2.99?").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host();
		// Same steps as buy(), written out so that the dialog text can be checked.
		shadowOf(store.get()).callOnActivityResult(shadowOf(store.get()).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, account.pay());
		host();

		assertArrayEquals(new String[] { PURCHASE + "\tno_ads\t" + (PurchaseResult.SUCCEEDED - 1) }, calls(PURCHASE));
		assertEquals(1, rows("purchased"));
		assertTrue(SSGameIAP.isPurchased("no_ads"));

		// Owned already: no confirmation and no market screen; the game hears it as bought.
		Cocos2dxNativeCalls.clear();
		// Keeps the last dialog, so assertSame below proves that no new one was shown.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		SSGameIAP.purchaseProduct("no_ads", ProductType.NON_CONSUMABLE - 1);
		host();

		assertArrayEquals(new String[] { PURCHASE + "\tno_ads\t" + (PurchaseResult.SUCCEEDED - 1) }, calls(PURCHASE));
		// Still 1: the second request never reached getBuyIntent.
		assertEquals(1, account.buys);
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(store);
	}

	@Test
	public void boughtCountableItemIsConsumedBeforeTheGameHearsOfIt() throws Exception {
		StoreAccount account = bind(new StoreAccount().sells("gem_pack", "Gem pack", "$0.99", 990000, "100 gems"));

		buy(account, "gem_pack", ProductType.CONSUMABLE - 1);

		assertArrayEquals(new String[] { PURCHASE + "\tgem_pack\t" + (PurchaseResult.SUCCEEDED - 1) }, calls(PURCHASE));
		// The consume removed the token from owned, and neither table kept a row for it.
		assertTrue(account.owned.isEmpty());
		assertEquals(0, rows("history"));
		assertEquals(0, rows("purchased"));
		assertFalse(SSGameIAP.isPurchased("gem_pack"));
		assertNull(store);
	}

	@Test
	public void restoreWithNothingBoughtGivesAnEmptyList() throws Exception {
		// No account is bound, yet restore reports success with an empty JSON list.
		SSGameIAP.restoreProducts();
		host();

		assertArrayEquals(new String[] { RESTORE + "\t[]\t" + (RestoreResultCode.SUCCESS - 1) }, calls(RESTORE));
		assertNull(store);
	}

	@Test
	public void restoredItemIsPurchasedAfterARestartAndAnUnknownIdIsNot() throws Exception {
		// The account owns no_ads from the start, as if it had been bought earlier.
		bind(new StoreAccount().owns("no_ads"));

		SSGameIAP.restoreProducts();
		host();
		assertArrayEquals(new String[] { RESTORE + "\t[\"no_ads\"]\t" + (RestoreResultCode.SUCCESS - 1) }, calls(RESTORE));

		// Re-initialising like a restart; the restored ownership must survive it.
		setUp();
		assertTrue(SSGameIAP.isPurchased("no_ads"));
		assertFalse(SSGameIAP.isPurchased("never_registered"));
	}

	@Test
	public void purchaseSignedWithAnotherKeyFailsAndIsNotRestored() throws Exception {
		// A freshly generated key, so the signature cannot verify against MARKET's public half.
		StoreAccount account = bind(new StoreAccount(keyPair().getPrivate()).sells("no_ads", "No ads", "$2.99", 2990000, "Removes the ads"));

		buy(account, "no_ads", ProductType.NON_CONSUMABLE - 1);

		assertArrayEquals(new String[] { PURCHASE + "\tno_ads\t" + (PurchaseResult.FAILED - 1) }, calls(PURCHASE));
		assertEquals(0, rows("purchased"));
		assertFalse(SSGameIAP.isPurchased("no_ads"));

		Cocos2dxNativeCalls.clear();
		// getPurchases still lists the badly signed purchase; restore must leave it out.
		SSGameIAP.restoreProducts();
		host();
		assertArrayEquals(new String[] { RESTORE + "\t[]\t" + (RestoreResultCode.SUCCESS - 1) }, calls(RESTORE));
		assertFalse(SSGameIAP.isPurchased("no_ads"));
	}

	/** The user's market account in a test: it sells the products given, owns what it has paid for, and signs its purchases. */
	static final class StoreAccount extends IInAppBillingService.Stub {
		/**
		 * Signs every purchase JSON, in pay() and in getPurchases().
		 */
		final PrivateKey signingKey;
		/**
		 * Product details JSON by SKU, in insertion order.
		 */
		final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
		/**
		 * Purchase JSON by token; getBuyIntent refuses SKUs found here, and consumePurchase
		 * removes entries by token.
		 */
		final Map<String, String> owned = new LinkedHashMap<String, String>();
		/**
		 * SKU and payload of the last accepted getBuyIntent, used by pay().
		 */
		String pendingSku;
		String pendingPayload;
		/**
		 * Counts accepted getBuyIntent calls; refusals of owned items are not counted.
		 */
		int buys;

		StoreAccount() {
			this(MARKET.getPrivate());
		}

		StoreAccount(PrivateKey signingKey) {
			this.signingKey = signingKey;
		}

		String sign(String json) {
			try {
				// SHA1withRSA over the UTF-8 bytes of the exact JSON string, so verification must
				// use the same unmodified text.
				Signature signer = Signature.getInstance("SHA1withRSA");
				signer.initSign(signingKey);
				signer.update(json.getBytes(StandardCharsets.UTF_8));
				return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}

		/**
		 * price_amount_micros is the price times a million, e.g. 990000 for $0.99.
		 */
		StoreAccount sells(String sku, String title, String price, long micros, String description) {
			try {
				products.put(sku, new JSONObject().put("productId", sku).put("type", "inapp").put("title", title)
						.put("price", price).put("price_amount_micros", micros).put("description", description));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return this;
		}

		StoreAccount owns(String sku) {
			record(sku, "");
			return this;
		}

		private String record(String sku, String payload) {
			// The token embeds the current owned count, e.g. token-0-gem_pack for a first
			// purchase.
			String token = "token-" + owned.size() + "-" + sku;
			// The JSON is built by hand so the signed text is fixed; the payload is escaped with
			// JSONObject.quote.
			String json = "{\"orderId\":\"order-" + token + "\",\"packageName\":\"kr.co.sysavan.tamago3\",\"productId\":\"" + sku
					+ "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"developerPayload\":" + JSONObject.quote(payload)
					+ ",\"purchaseToken\":\"" + token + "\"}";
			owned.put(token, json);
			return json;
		}

		/** The user pays on the market's purchase screen: what the screen hands back. */
		Intent pay() {
			// Records the pending SKU as owned before building the screen's successful answer.
			String json = record(pendingSku, pendingPayload);
			return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", sign(json));
		}

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			// Billing is always reported as supported.
			return 0;
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
			ArrayList<String> details = new ArrayList<String>();
			// Unknown SKUs are left out rather than reported as an error.
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				if (products.containsKey(sku))
					details.add(products.get(sku).toString());
			}
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 0);
			result.putStringArrayList("DETAILS_LIST", details);
			return result;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle result = new Bundle();
			for (String json : owned.values()) {
				// Already owned: answers 7 with no buy intent and no count; the match is a
				// substring test on the hand-built JSON.
				if (json.contains("\"productId\":\"" + sku + "\"")) {
					result.putInt("RESPONSE_CODE", 7);
					return result;
				}
			}
			buys++;
			pendingSku = sku;
			pendingPayload = developerPayload;
			result.putInt("RESPONSE_CODE", 0);
			// The test never runs this intent; it feeds the result through callOnActivityResult
			// instead.
			result.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("test.market.BUY"), PendingIntent.FLAG_IMMUTABLE));
			return result;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 0);
			// Every owned purchase, each signed again by signingKey in the same order; no
			// continuation token is returned.
			result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(owned.values()));
			ArrayList<String> signatures = new ArrayList<String>();
			for (String json : owned.values())
				signatures.add(sign(json));
			result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return result;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			// 0 when the token was owned and is now removed, 8 otherwise.
			return owned.remove(purchaseToken) != null ? 0 : 8;
		}
	}
}
