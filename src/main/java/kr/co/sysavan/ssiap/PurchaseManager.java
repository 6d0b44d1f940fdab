/*
 * Keeps one shared instance that coordinates in-app purchases, consumes and restores against a
 * store backend loaded by reflection, and tracks which products the user owns. Purchase, consume
 * and restore calls proceed only on the main thread while no request is pending; otherwise they
 * repost themselves after 200 ms. An accepted call queues a RequestType and either launches the
 * store activity or, when a store view is attached, posts the flow task through startRequest. The
 * store activity reports back through onStoreActivityProcessing, which may chain the next queued
 * request, notifies the listener, and then shows a confirmation dialog or finishes the request.
 * refreshOwnedItems rebuilds ownership from stored purchases, the billing manager's owned items
 * and local grants, keeping only items that have not expired.
 */
package kr.co.sysavan.ssiap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kr.co.sysavan.ssgamelib.R$string;
import kr.co.sysavan.ssiap.store.PurchaseStore;
import kr.co.sysavan.sspatcher.AppProperty;
import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseManager {
	static final String LOG_TAG = "PurchaseManager";

	/**
	 * Private SharedPreferences file, opened with mode 0, that holds the restore flag and the
	 * stored-purchase list.
	 */
	protected static final String PREFS_NAME = "ssiap";
	protected static final String KEY_RESTORE_HISTORY = "restoreHistory";
	protected static final String KEY_RESTORE_FROM_SS_SERVER_HISTORY = "restoreFromSSServerHistory";
	protected static final String KEY_PURCHASED_LIST = "purchasedList";
	protected static final String KEY_RESTORE_ITEMS_FROM_SS_SERVER = "restoreItemsFromSSServer";
	/**
	 * formatMessage replaces these placeholders with the current purchase's name and price; for
	 * example "Buy {itemname} for {itemprice}?" with name Sword and price 1,000 becomes "Buy Sword
	 * for 1,000?".
	 */
	protected static final String ITEM_NAME_PLACEHOLDER = "{itemname}";
	protected static final String ITEM_PRICE_PLACEHOLDER = "{itemprice}";

	/**
	 * Created once by initialize, and getInstance returns null before that; the static
	 * restore-flag helpers and reloadStoredPurchases read the app through this field.
	 */
	private static PurchaseManager s_sharedInstance = null;
	/**
	 * Store backend cached by getStoreLibrary after its first reflective load and reused from then
	 * on.
	 */
	private static StoreLibrary s_library = null;
	
	// Store 아이템들.
	HashMap<String, Product> storeItems = new HashMap<String, Product>();	// by store_item_id
	/**
	 * Keyed by the uppercased uid so that refreshOwnedItems can match stored uids without regard
	 * to case.
	 */
	private HashMap<String, Product> storeItemsByUid = new HashMap<String, Product>(); // by uid(upper case)

	// 현재 결제 진행 중인 정보.
	PurchaseInfo currentPurchase = null;
	
	// 현재 구매 소모하려는 정보. 
	Collection<ConsumeItem> consumeItems = null;
	/**
	 * Reset to a new empty list at the start of each consume request.
	 */
	Collection<ConsumeItem> consumedItems = null;
		
	// payload.
	JSONObject pendingPayload = null;

	// etcData for payload.
	private JSONObject pendingEtcData = null;

	// activity.
	private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
	
	// views.
	StoreView storeView = null;

	// 아이템들.
	private HashMap<String, OwnedItem> activeItems = new HashMap<String, OwnedItem>();	// 유효한 아이템들.
	/**
	 * Items granted locally, each with count 1 and the permanent expiry date; refreshOwnedItems
	 * merges them last, so for the same id a local entry replaces a purchased one.
	 */
	private HashMap<String, OwnedItem> localItems = new HashMap<String, OwnedItem>();	// 로컬 아이템들.
	/**
	 * Rebuilt on every refresh from stored purchases and the billing manager's owned items; its
	 * key set is written to the purchased_item_ids app property.
	 */
	private HashMap<String, OwnedItem> purchasedItems = new HashMap<String, OwnedItem>();	// 구매한 아이템들.
	/**
	 * Holds the uid and sub-item uids of products that are both active and registered;
	 * rebuildOwnedIds fills it and isPurchased uses it to check bundles.
	 */
	private HashSet<String> ownedItemIds = new HashSet<String>();

	// 메인 핸들러.
	Handler mainHandler = null;

	// 스토어 관련.
	RequestType requestType = RequestType.None;
	/**
	 * Second element of the dequeued pair; every request queued in this class passes null.
	 */
	private Object requestPayload = null;
	/**
	 * Set by startRequest so the flow task is posted once per request; cleared when the next
	 * request is dequeued or the state is reset.
	 */
	private boolean launching = false;
	
	// app.
	private Application app = null;
	
	// library type.
	private LibraryType libraryType = null;
	
	// billing manager.
	private PurchaseStore billingManager =null;
	
	// purchase listener.
	private PurchaseListener purchaseListener = null;
	
	// consume listener.
	private ConsumeListener consumeListener = null;
	
	// 대기 중인 요청 큐.
	private ArrayList<Pair<RequestType, Object>> requestQueue = new ArrayList<Pair<RequestType, Object>>();
	
	/**
	 * Fills each message that is still null from string resources; a value assigned before
	 * initialize is kept.
	 */
	private static void initMessages(Application app) {
		if (Messages.checkBoughtHistory == null)
			Messages.checkBoughtHistory = app.getString(R$string.ssiap_check_bought_history);
		if (Messages.processingPurchase == null)
			Messages.processingPurchase = app.getString(R$string.ssiap_processing_purchase);
		if (Messages.completePurchase == null)
			Messages.completePurchase = app.getString(R$string.ssiap_complete_purchase);
		if (Messages.canceledPurchase == null)
			Messages.canceledPurchase = app.getString(R$string.ssiap_canceled_purchase);
		if (Messages.alreadyPurchased == null)
			Messages.alreadyPurchased = app.getString(R$string.ssiap_already_purchased);
		if (Messages.succRestore == null)
			Messages.succRestore = app.getString(R$string.ssiap_succ_restore);
		if (Messages.failRestore == null)
			Messages.failRestore = app.getString(R$string.ssiap_fail_restore);
		if (Messages.failNetwork == null)
			Messages.failNetwork = app.getString(R$string.ssiap_fail_network);
		if (Messages.failMaintenance == null)
			Messages.failMaintenance = app.getString(R$string.ssiap_fail_maintenance);
		if (Messages.failEtc == null)
			Messages.failEtc = app.getString(R$string.ssiap_fail_etc);
		if (Messages.confirmPurchase == null)
			Messages.confirmPurchase = app.getString(R$string.ssiap_confirm_purchase);
		if (Messages.processingConsume == null)
			Messages.processingConsume = app.getString(R$string.ssiap_processing_consume);
	}

	
	// 생성자.
	private PurchaseManager(Application app, LibraryType libType) {
		this.app = app;
		this.libraryType = libType;
		// Every retry and flow task is posted to this handler, so they run on the main thread
		// whichever thread the caller used. It must exist before the constructor refreshes
		// ownership; stored purchases are still empty at that point and are loaded later by
		// initialize.
		this.mainHandler = new Handler(Looper.getMainLooper());

		// 빌링 매니저.
		this.billingManager = getStoreLibrary().createPurchaseStore(app);
		
		// initialize codes will only execute once at first time;
		this.refreshOwnedItems();
	}
	
	// 초기화.
	public static void initialize(Application app, LibraryType libType) { 
		// Only the first call builds the instance. Later calls keep it, along with its original
		// library type, but still check libType against the loaded backend.
		if (s_sharedInstance == null)
		{
			// Assigned before reloadStoredPurchases runs, because that method reaches the app
			// through s_sharedInstance.
			s_sharedInstance = new PurchaseManager(app, libType);
			
			// 메시지.
			initMessages(app);

			// 복원용 구매 아이템 로드.
			s_sharedInstance.reloadStoredPurchases();
		}
		
		// 라이브러리 체크.
		StoreLibrary lib = getStoreLibrary();
		// Throws IllegalStateException naming both types when the backend reports a library type
		// other than libType.
		if (lib.getLibraryType() != libType)
			throw new IllegalStateException(String.format("Invalid library! ssiap::initialize %s != %s", libType.name(), lib.getLibraryType().name()));
	}

	// 싱글톤 리턴.
	public static PurchaseManager getInstance() {
		return s_sharedInstance;
	}

	// 인자값으로 받은 Activity 모듈 설정.
	public final void setActivity(Activity activity) {
		// Held weakly. startNextRequest dereferences it without a null check when it launches the
		// store activity, so a live activity must be set before any request.
		this.activityRef = new WeakReference<Activity>(activity);
	}

	// 메시지 보여주기.
	protected final void showProgress(String msg) {
		// 보여주기.
		String finalMsg = formatMessage(msg);
		// The message is formatted in every case but shown only while a store view is attached.
		if (storeView != null)
			storeView.showProgress(finalMsg);
	}
	
	// 확인 다이얼로그.
	private void showConfirmDialog(String msg, final Runnable cb) {
		// 보여주기.
		String finalMsg = formatMessage(msg);
		// The dialog is built only when a store view is attached; without one, cb is never handed
		// to any dialog.
		if (storeView != null)
		{
			final Activity activity = storeView.getActivity();
			// The cancel listener and the positive button both receive the same cb, with the store
			// view's activity supplying the title and button strings.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setOnCancelListener(new CancelListener(this, cb))
				.setTitle(activity.getString(R$string.ssiap_popup_title_confirm))
				.setMessage(finalMsg)
				.setPositiveButton(activity.getString(R$string.ssiap_btn_confirm), new DialogRunnableClickListener(this, cb));
			builder.show();
		}
	}
	
	// 빌링 매니저 얻기.
	public final PurchaseStore getBillingManager() {
		return billingManager;
	}
	
	// Store 아이템들 등록하기.
	private void registerStoreItems(Collection<Product> items) {
		// 모두 등록.
		for (Product item : items)
		{
			// Null items and items with a null or empty storeItemId are skipped; item.uid must be
			// non-null because it is uppercased.
			if (item == null)
				continue;
			if (item.storeItemId == null || item.storeItemId.equals(""))
				continue;
			
			// A later item with the same storeItemId or uid replaces the earlier one in each map.
			storeItems.put(item.storeItemId, item);
			storeItemsByUid.put(item.uid.toUpperCase(), item);
			
			{	
				Logger.debug(LOG_TAG, "Register store_item_id: " + item.storeItemId + " item_uid: " + item.uid);
				for (int i = 0; i < item.subItemUids.size(); ++i)
					Logger.debug(LOG_TAG, "   - item_uid: " + item.subItemUids.get(i));
			}
		}
		
		// Owned ids depend on the registered products, so they are recomputed after registration.
		this.rebuildOwnedIds();
	}
	
	// 리스너 설정.
	private void setEventListener(EventListener eventListener) {
		this.eventListener = eventListener;
	}

	// 등록된 Store 아이템들 얻기.
	public final Product getStoreItem(String itemId) {
		// Returns null for an id that was never registered or has been cleared.
		return storeItems.get(itemId);
	}
	
	// 스토어 아이템 초기화.
	public final void clearStoreItems() { 
		this.storeItems.clear();
		this.storeItemsByUid.clear();
		
		// With no registered products ownedItemIds ends up empty, so isPurchased then relies on
		// activeItems alone.
		this.rebuildOwnedIds();
	}
	
	// 모든 항목 쿼리.
	private void queryAllItems(QueryListener queryListener) {
		// 모두.
		queryItems(storeItems.keySet(), queryListener);
	}
	
	// 스토어 뷰 얻기.
	protected final void setStoreView(StoreView storeView) {
		this.storeView = storeView;
	}
	
	// 로컬 아이템들 추가.
	private void addLocalItems(Collection<String> itemIds) {
		// 추가.
		for (String itemId : itemIds) {
			// Each id gets count 1 and the store's permanent expiry; a repeated id replaces the
			// earlier grant.
			OwnedItem item = new OwnedItem(itemId, 1, PurchaseStore.PERMANENT_EXPIRE_DATE);
			localItems.put(itemId, item);
		}
		
		// 새로고침.
		this.refreshOwnedItems();
	}
	
	// 로컬 아이템 추가.
	private void addLocalItem(String itemId) {
		OwnedItem item = new OwnedItem(itemId, 1, PurchaseStore.PERMANENT_EXPIRE_DATE);
		localItems.put(itemId, item);
	
		// 새로고침.
		this.refreshOwnedItems();
	
	}

	// 스토어 아이템 등록하기.
	public final void registerStoreItem(Product storeItem) {
		// Items without a storeItemId are ignored without any error.
		if (storeItem.storeItemId == null ||
			storeItem.storeItemId.equals(""))
			return;

		// 아이템 정보.
		StoreItemInfo itemInfo = storeItemInfos.get(storeItem.storeItemId);
		// Market title and price that were already fetched into storeItemInfos are copied onto the
		// product before it is stored.
		if (itemInfo != null) {
			storeItem.marketTitle = itemInfo.title;
			storeItem.marketPrice = itemInfo.price;
		}
		
		// 등록.
		storeItems.put(storeItem.storeItemId, storeItem);
		// Indexed by the uppercased uid as well, so refreshOwnedItems can find this product from a
		// stored uid.
		storeItemsByUid.put(storeItem.uid.toUpperCase(), storeItem);

		// 로그.
		Logger.debug(LOG_TAG, "Register store_item_id: " + storeItem.storeItemId +
				" uid: " + storeItem.uid +
				" name: " + storeItem.name +
				" price: " + storeItem.price +
				" type: " + storeItem.itemType);
		for (int i = 0; i < storeItem.subItemUids.size(); ++i)
			Logger.debug(LOG_TAG, "   - item_uid: " + storeItem.subItemUids.get(i));
		
		// 새로고침.
		this.rebuildOwnedIds();
	}

	// 리소스 해제.
	private static void releaseInstanceResources() {
		if (s_sharedInstance != null)
		{
			s_sharedInstance.releaseResources();
		}
	}
	
	// 라이브러리 타입.
	private LibraryType getLibraryType() {
		return this.libraryType;
	}
	
	// 데이터 핸들링.
	private void releaseResources() {
		// 엑티비티 클리어.
		activityRef.clear();
		
		// 빌링 매니저 클리어.
		if (this.billingManager != null)
			this.billingManager.release();
	}
	
	// 요청 상태 얻기.
	private RequestType getRequestType() {
		return this.requestType;
	}
	
	// 요청 진행 중인지.
	private boolean isRequestPending() {
		// Any type other than None counts as busy, which makes purchase, consume and restore calls
		// repost themselves.
		return this.requestType != RequestType.None;
	}
	
	// 요청 상태 리셋.
	protected final void resetRequestState() {		
		// 요청 리셋.
		if (this.requestQueue.size() > 0)
			throw new IllegalStateException("bug");
		
		// Reached only with an empty queue, since a non-empty queue throws first. Returns to idle:
		// clears the type, hides progress, allows the next launch and detaches the store view.
		this.requestType = RequestType.None;
		dismissStoreView();
		this.launching = false;
		this.storeView = null;
	}
	
	// 요청 FINISH.
	public final void finishRequest() {
		// Posts a FinishRequestTask to the main handler, so it runs after the current callback
		// returns even when it is called from that callback.
		mainHandler.post(
				new FinishRequestTask(this));
	}

	// 요청 시작 처리.
	protected final void startRequest() {
		// Ignored while idle or once the flow task has been posted for this request, so repeated
		// calls post PurchaseFlowTask at most once.
		if (this.requestType == RequestType.None || launching)
			return;
		
		// 런칭 이후.
		launching = true;
		
		// 시작.
		Runnable r = new PurchaseFlowTask(this);
		this.mainHandler.post(r);
	}
	
	// 다음 리퀘스트 시작.
	private void startNextRequest() {
		// 꺼내기.
		Pair<RequestType, Object> np = this.requestQueue.get(0);
		// Requires a non-empty queue, since get(0) throws otherwise. Requests run first in, first
		// out: a restore queued before a purchase runs first.
		this.requestQueue.remove(0);
		
		// 인텐트 생성.
		StoreLibrary lib = getStoreLibrary();
		// The intent targets the backend's store activity class, with the weakly held activity as
		// its context.
		Intent intent = new Intent(activityRef.get(), lib.getStoreActivityClass(app));

		// 상태 변경.
		this.requestType = np.first;
		// The state switches to the dequeued request before launching, and launching is cleared so
		// that startRequest can post again.
		this.requestPayload = np.second;
		
		// 런칭.
		this.launching = false;

		// shows view.
		// 스토어 액티비티 기동.
		if (this.storeView != null)
		{
			// start request, not launch store view.
			startRequest();
		}
		else
		{
			// With no store view attached, the store activity is started from the current
			// activity; overridePendingTransition(0, 0) suppresses the transition animation.
			activityRef.get().startActivity(intent);
			activityRef.get().overridePendingTransition(0, 0);
		}
	}
	
	// 리스너 없이 복원.
	private void restorePurchasesInternal() { 
		restorePurchases(null); 
	}

	// queue restore all
	private void queueRestoreAll() {
		// Appends a restore request with no payload to the end of the queue without starting it.
		requestQueue.add(
				new Pair<RequestType, Object>(
						RequestType.RestoreAllFromMarket, null));
	}

	// 스토어 뷰 닫기.
	protected final void dismissStoreView() {
		// Hides the progress indicator only; storeView itself stays set.
		if (storeView != null)
		{
			storeView.dismissProgress();
		}
	}
	
	// 여기는 메인 스레드임?
	private static boolean isMainThread() {
		// Compares the main looper with the caller's looper. A thread without a looper gets null
		// from myLooper and counts as not main.
		return Looper.getMainLooper().equals(Looper.myLooper());
	}

	// 구매한 아이템 id 리스트를 app property에 저장.
	private void savePurchasedItemIds() {
		try {
			// Saves the purchased ids as a JSON array string, for example ["gem100","noads"]. With
			// reportPaidUser set, paid_user becomes "paid" when there is any id and "free" when
			// there is none; failures are only logged.
			JSONArray old = new JSONArray(new HashSet<String>(this.purchasedItems.keySet()));
			AppProperty.setProperty(this.app, "purchased_item_ids", old.toString());

			if (Config.reportPaidUser)
			{
				AppProperty.setProperty(this.app, "paid_user", (old.length() > 0 ? "paid" : "free"));
			}
		} catch (Exception ex) {
			Logger.error(LOG_TAG, "", ex);
		}
	}

	// 구매한 상품 확인용, 메시지 포매팅.
	protected final String formatMessage(String origin) {
		// Copies origin, so a null origin throws NullPointerException.
		String newMsg = new String(origin);
		
		String itemName = "";
		String itemPrice = "";
		// Without a current purchase both placeholders become empty strings; for example "Bought
		// {itemname}" becomes "Bought ".
		if (this.currentPurchase != null) {
			itemName = this.currentPurchase.name;
			itemPrice = this.currentPurchase.price;
		}

		newMsg = newMsg.replace(ITEM_NAME_PLACEHOLDER, itemName);
		newMsg = newMsg.replace(ITEM_PRICE_PLACEHOLDER, itemPrice);
		return newMsg;
	}

	@Override
	protected final void finalize() throws Throwable {
		// Releases the activity reference and the billing manager when the instance is collected.
		this.releaseResources();
		
		super.finalize();
	}

	// 아이템 구입하기.
	public final void purchaseItem2(final String item_id, PurchaseListener purchaseListener, JSONObject payload, JSONObject etcData) {
		// 아이템.
		Product item = this.storeItems.get(item_id);
		// Only registered products can be bought. The check runs before any deferral, so an
		// unknown id fails at once on the caller's thread.
		if (item == null)
			throw new IllegalStateException("not registered store item");
		
		// 요청 pending 상태거나 메인 스레드 아니면 딜레이.
		if (isRequestPending() || !isMainThread())
		{
			// Reposts the whole call with the same arguments after 200 ms and repeats until the
			// earlier request has ended, which keeps requests one at a time.
			Runnable r = new PurchaseTask(this, item_id, purchaseListener, payload, etcData);
			this.mainHandler.postDelayed(r, 200L);
			return;
		}
		
		// build request.
		Logger.info(LOG_TAG, "purchaseItem() pid: " + item_id);

		// These become the manager's current purchase state and overwrite any earlier listener,
		// payload and extra data.
		this.purchaseListener = purchaseListener;
		this.currentPurchase = new PurchaseInfo(item);
		this.pendingPayload = payload;
		this.pendingEtcData = etcData;

		// 메시지.
		this.showProgress(Messages.processingPurchase);

		// A restore is put ahead of the purchase only until one restore has succeeded and set
		// restoreHistory. With both conditions true the queue becomes [RestoreAllFromMarket,
		// Purchase], and the restore runs first.
		if (!this.app.getSharedPreferences(PREFS_NAME, 0).getBoolean(KEY_RESTORE_HISTORY, false))
		{
			if (Config.restoreBeforePurchase)
				queueRestoreAll();
		}
		this.requestQueue.add(
				new Pair<RequestType, Object>(
						RequestType.Purchase, null));

		// 다음 리퀘스트 처리.
		startNextRequest();
	}
	
	// 아이템 소모.
	public final void consumeItems(Collection<ConsumeItem> items, ConsumeListener consumeListener) {
		// 요청 pending 상태거나 메인 스레드 아니면 딜레이.
		if (isRequestPending() || !isMainThread())
		{
			// Reposts the call after 200 ms under the same conditions as a purchase.
			Runnable r = new ConsumeItemsTask(this, items, consumeListener);
			this.mainHandler.postDelayed(r, 200L);
			return;
		}
		
		// build request.
		Logger.info(LOG_TAG, "consumeItems cnt:" + items.size());

		this.consumeListener = consumeListener;
		// Copies the caller's collection, so later changes to it do not affect this request.
		this.consumeItems = new ArrayList<ConsumeItem>(items);
		this.consumedItems = new ArrayList<ConsumeItem>();

		this.requestQueue.add(
				new Pair<RequestType, Object>(
						RequestType.Consume, null));

		// 다음 리퀘스트 처리.
		startNextRequest();
	}
	
	// pending data 얻기.
	public final JSONObject getPendingEtcData() {
		return pendingEtcData;
	}
	
	// 리스너 없이 구입.
	private void purchaseWithoutListener(String itemId) {
		// Buys with no listener, payload or extra data, so results are reported only through the
		// default messages.
		purchaseItem2(itemId, null, null, null);
	}
	
	private void purchaseWithoutListenerOrData(String itemId) {
		purchaseItem2(itemId, null, null, null);
	}
	
	// 구입 여부 확인.
	public final boolean isPurchased(String itemId) {
		// 유효한 아이템은 다 살려준다..
		boolean rc = activeItems.containsKey(itemId);
		// When the id is not directly active, uid matching decides. The product counts as owned if
		// its own uid is owned, or if every uid in a non-empty sub-uid list is owned. For example,
		// sub-uids [A, B] with only A owned gives a count of 1 of 2, so the result is false.
		if (!rc)
		{
			// 함께 구입할 수 있는 아이템이 타이틀이 있는지 확인.. 모두 가지고 있어야 함.
			Product product = this.storeItems.get(itemId);
			if (product == null)
				return false;
			if (isOwnedId(product.uid))
				rc = true;
			else {
				int count = 0;
				for (String uid : product.subItemUids) {
					if (isOwnedId(uid))
						count++;
				}
				rc = (count > 0 && count == product.subItemUids.size());
			}
		}
		return rc;
	}
	
	// 구매한 아이템 id 리스트 얻기.
	private Set<String> getPurchasedItemIds() {
		// Returns a new set, so callers cannot change the internal map through it.
		return new HashSet<String>(purchasedItems.keySet());
	}
	
	// 보유한 아이템 uid 리스트 얻기.
	private Set<String> getOwnedItemIds() {
		return new HashSet<String>(ownedItemIds);
	}
	
	// 아이템 정보 얻기.
	public final PurchaseInfo getCurrentPurchase() {
		return currentPurchase;
	}
	
	public final ArrayList<ConsumeItem> getConsumeItems() 
	{
		// Delegates to the billing manager rather than returning the consumeItems field.
		return billingManager.getConsumeItems();
	}
		
	private boolean isOwnedId(String id) {
		return ownedItemIds.contains(id);
	}
	
	/**
	 * Uses the active product ids and looks each one up among the registered products; an active
	 * id that is not registered adds nothing.
	 */
	private void rebuildOwnedIds() {
		ownedItemIds.clear();
		for (String itemId : getStoreItemIds()) {
			Product item = storeItems.get(itemId);
			if (item == null)
				continue;
			if (item.uid != null)
				ownedItemIds.add(item.uid);
			ownedItemIds.addAll(item.subItemUids);
		}
	}
	
	public final void queryItems(Collection<String> itemIds, QueryListener queryListener) {
		// 메인 스레드 아니면 딜레이.
		if (!isMainThread())
		{
			// Only a main-thread check applies here: a query may run while another request is
			// pending.
			Runnable r = new QueryInventoryTask(this, itemIds, queryListener);
			this.mainHandler.postDelayed(r, 200L);
			return;
		}

		QueryResultListener resultListener = new QueryResultListener(this, queryListener);

		// call query task.
		try {
			StoreLibrary lib = getStoreLibrary();
			Class<?> cls = lib.getStoreActivityClass(app);
			// Instantiates the backend's store activity class through its no-argument constructor
			// only to call queryItems with the application context.
			StoreView instance = (StoreView) cls.newInstance();
			instance.queryItems(app.getApplicationContext(), itemIds, resultListener);
		} catch (Exception ex) {
			// Any failure, such as a class that cannot be instantiated, reports failure with null
			// results to a non-null listener.
			Log.e(LOG_TAG, "Not supported yet");
			if (queryListener != null) {
				queryListener.onQueryResult(false, null);
			}
		}
	}
	
	// 복원.
	public final void restorePurchases(PurchaseListener purchaseListener) {
		// 요청 pending 상태거나 메인 스레드 아니면 딜레이.
		if (isRequestPending() || !isMainThread())
		{
			// Reposts the restore with the same listener after 200 ms while busy or off the main
			// thread.
			Runnable r = new ItemCallbackTask(this, purchaseListener);
			this.mainHandler.postDelayed(r, 200L);
			return;
		}

		// request restore.
		this.purchaseListener = purchaseListener;

		// 요청.
		queueRestoreAll();

		// 다음 리퀘스트 처리.
		startNextRequest();
	}

	// 스토어 액티비티 처리 결과.
	protected final void onStoreActivityProcessing(ResultCode result, String msg) {
		// handled stays true when no listener is set, so the default message is shown; a listener
		// that returns false suppresses both the dialog and the finish.
		boolean handled = true;
		Logger.debug(LOG_TAG, "onStoreActivityProcessing(): " + result);

		switch (this.requestType)
		{
		case RestoreAllFromMarket:
			// Any successful restore, with or without items, persists the restore flag. If more
			// requests are waiting, such as a purchase queued behind the restore, the next one
			// starts and this result is not reported.
			if (ResultCode.SUCCESS == result || ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM == result)
			{
				setRestoreHistoryDone();

				// 대기 중인 요청 처리.
				if (this.requestQueue.size() > 0)
				{
					startNextRequest();
					return;
				}
			}
			// A failed restore, or a restore with nothing left queued, hides progress and goes on
			// to report.
			dismissStoreView();
			break;
		case Purchase:
		case Consume:
			dismissStoreView();
			break;
		case None:
			// When no request is active the call returns without touching listeners or the queue.
			return;
		default:
			throw new IllegalStateException("not implemented for request type" + this.requestType);
		}

		// Remaining requests are dropped once a result is reported, so a failed restore also
		// cancels the purchase queued behind it.
		this.requestQueue.clear();

		// 리스너에 보고.
		if (this.requestType == RequestType.Consume)
		{
			if (this.consumeListener != null)
			{
				// The listener is cleared after its one call, so a later result cannot reach it
				// again.
				handled = this.consumeListener.onConsumeResult();
				this.consumeListener = null;
			}
		}
		else if (this.purchaseListener != null)
		{
			handled = this.purchaseListener.onPurchaseResult(result);
			this.purchaseListener = null;
		}

		// 리스너가 처리하지 않았으면 메시지 보여주기.
		if (handled)
		{
			if (result == ResultCode.SUCCESS)
			{
				// On SUCCESS the message depends on the request type, and a Consume keeps the msg
				// that was passed in.
				if (this.requestType == RequestType.Purchase)
					msg = Messages.completePurchase;
				else if (this.requestType == RequestType.RestoreAllFromMarket)
					msg = Messages.succRestore;
				else if (this.requestType != RequestType.Consume)
					throw new IllegalStateException("No implemented! bug");
			}
			else
			{
				switch (result)
				{
				case ERROR_PURCHASE_CANCEL:
					msg = Messages.canceledPurchase;
					break;
				case SUCCESS_BUT_NO_PURCHASED_ITEM:
					msg = Messages.failRestore;
					break;
				case ERROR_TIMEOUT:
					msg = Messages.failNetwork;
					break;
				case ERROR_MAINTENANCE:
					msg = Messages.failMaintenance;
					break;
				case ERROR_PURCHASED_ALREADY:
					// When the item is already owned, ownership is refreshed from the billing
					// manager before the message is shown.
					refreshOwnedItems();
					msg = Messages.alreadyPurchased;
					break;
				default:
					msg = Messages.failEtc;
					break;
				}
			}

			// A non-empty message waits for the user in a dialog whose callback is dismissAction;
			// a null or empty message finishes the request at once.
			if (msg != null && msg.length() > 0)
				showConfirmDialog(msg, this.dismissAction);
			else
				finishRequest();
		}
	}

	// 모든 활성화된 아이템 리스트.
	public final Set<String> getStoreItemIds() {
		// Returns a copy of the ids of active owned items, not of the registered store items.
		return new HashSet<String>(activeItems.keySet());
	}
	
	// 현재 게임 유효한 아이템 Id 리스트 얻기.
	private Set<OwnedItem> getActiveItems() {
		return new HashSet<OwnedItem>(activeItems.values());
	}
	
	// 활성 상태인지.
	private boolean hasActiveStoreView() {
		return (storeView != null ? storeView.isProgressShowing() : false);
	}

	// 로컬에 저장된 구입정보로 액티브 / 구입 아이템 리스트 새로고침.
	protected final void refreshOwnedItems() {
		// 해쉬 테이블 클리어.
		activeItems.clear();
		// Both maps are rebuilt from scratch on each call, so anything not present in the sources
		// below disappears.
		purchasedItems.clear();
			
		// 구입 정보.
		Collection<OwnedItem> ownedItems = this.billingManager.getOwnedItems();
		
		// 복원 히스토리 데이터 처리.
		for (StoredPurchase purchase : this.storedPurchases)
		{
			// 로컬에 등록된 스토어 아이템 만 등록.
			String uid = purchase.storedUid.toUpperCase();
			// Stored purchases are matched to registered products by uppercased uid. An unmatched
			// one is logged and skipped, and it counts only once its product is registered and a
			// later refresh runs.
			Product registered = this.storeItemsByUid.get(uid);
			if (registered == null)
			{
				Log.e(LOG_TAG, "storedUID : " + uid + " is not registered.");
				continue;
			}
			
			// 구매 정보에 셋업.
			if (purchase.itemUid == null) {
				// The ids are filled once from the registered product; later refreshes keep them
				// because itemUid is no longer null.
				purchase.itemUid = registered.uid;
				purchase.storeItemId = registered.storeItemId;
			}

			// 내구성 아이템.
			if (registered.itemType == ItemType.SINGLE_PERMANENCY_ITEM)
			{
				// Only SINGLE_PERMANENCY_ITEM products turn a stored purchase into an owned item,
				// with count 1 and the permanent expiry.
				OwnedItem item = new OwnedItem(purchase.storeItemId, 1, PurchaseStore.PERMANENT_EXPIRE_DATE);
				purchasedItems.put(item.productId, item);
			}
		}

		// 복원한 아이템 추가.
		for (OwnedItem item : ownedItems)
		{
			// 복원한 아이템 추가.
			purchasedItems.put(item.productId, item);
		}
		
		// purchased + local.
		HashMap<String, OwnedItem> allItems = new HashMap<String, OwnedItem>();
		// Local grants are added after purchases, so for the same product id the local item wins.
		allItems.putAll(purchasedItems);
		allItems.putAll(localItems);
		
		// 기한 확인.
		Date nowDate = new Date();
		for (OwnedItem item : allItems.values())
		{
			// Only items whose expiry is strictly after the current time become active; an item
			// expiring exactly now is left out.
			if (item.expireDate.after(nowDate))
				activeItems.put(item.productId, item);
		}
		
		// Must run after activeItems is filled, because rebuildOwnedIds reads the active ids.
		rebuildOwnedIds();

		// app property에 추가.
		try {
			// Saves the same purchased_item_ids and paid_user properties as savePurchasedItemIds.
			JSONArray old = new JSONArray(new HashSet<String>(this.purchasedItems.keySet()));
			AppProperty.setProperty(this.app, "purchased_item_ids", old.toString());

			if (Config.reportPaidUser)
			{
				AppProperty.setProperty(this.app, "paid_user", (old.length() > 0 ? "paid" : "free"));
			}
		} catch (Exception ex) {
			Logger.error(LOG_TAG, "", ex);
		}
	}
	
	// 복원 히스토리 데이터.
	private HashSet<StoredPurchase> storedPurchases = new HashSet<StoredPurchase>();

	
	// 스토어 아이템 정보.
	HashMap<String, StoreItemInfo> storeItemInfos = new HashMap<String, StoreItemInfo>();

	// 이벤트 리스너 설정.
	private EventListener eventListener = null;
	
	// dismiss run.
	final Runnable dismissAction = new DismissAction(this);

	
	// 스토어 아이템 정보 리턴.
	private StoreItemInfo getStoreItemInfo(String id) {
		return this.storeItemInfos.get(id);
	}

	
	// 복원 용 데이터 리로딩.
	@Deprecated
	private void reloadStoredPurchases() {
		this.storedPurchases.clear();

		// Reads the JSON array stored under restoreItemsFromSSServer, defaulting to "[]", which
		// means no entries.
		String old = s_sharedInstance.app.getSharedPreferences(PREFS_NAME, 0).getString(KEY_RESTORE_ITEMS_FROM_SS_SERVER, "[]");

		try {
			JSONArray storedList = new JSONArray(old);

			// Each element needs the string fields appid and stored_uid. A parse error ends the
			// loop but keeps the entries read before it.
			for (int i = 0; i < storedList.length(); ++i) {
				StoredPurchase purchase = new StoredPurchase(); 
				JSONObject json = storedList.getJSONObject(i);
				
				purchase.appId = json.getString("appid");
				purchase.storedUid = json.getString("stored_uid");

				this.storedPurchases.add(purchase);
			}
		} catch (JSONException e) {
			Log.e(LOG_TAG, "", e);
		}
	}

	// etcData 정보를 payload에 붙이기.
	private static String attachEtcData(String prevDevPayload, JSONObject etcData) {
		// Adds etcData under the etcdata key of a JSON-object payload; for example {"a":1} becomes
		// {"a":1,"etcdata":{...}}. A null payload stays null, and an unparsable one is returned
		// unchanged.
		if (prevDevPayload != null) { // prevDevPayload is JSON string.
			try {
				JSONObject payload = new JSONObject(prevDevPayload);
				payload.put("etcdata", etcData);
				prevDevPayload = payload.toString();
			} catch (Exception e) {
				Logger.error(LOG_TAG, "setEtcDataToDeveloperPayload - parsing error", e);
			}
		}

		return prevDevPayload;
	}

	// etcData 가져오기.
	private static JSONObject getEtcData(String oldDevPayload) {
		// Returns null when the payload is null or unparsable, or when it has no etcdata object,
		// since getJSONObject then throws and the exception is caught.
		JSONObject etcData = null;
		if (oldDevPayload != null) { // oldDevPayload is JSON string.
			try {
				JSONObject payload = new JSONObject(oldDevPayload);
				etcData = payload.getJSONObject("etcdata");
			} catch (Exception e) {
				Logger.error(LOG_TAG, "getEtcData - parsing error", e);
			}
		}

		return etcData;
	}

	// 복원 히스토리 다시 체크 할꺼?
	private static boolean isRestoreHistoryDone() {
		// Both checks read the same restoreHistory flag, which stays false until a restore
		// succeeds.
		return s_sharedInstance.app.getSharedPreferences(PREFS_NAME, 0).getBoolean(KEY_RESTORE_HISTORY, false);
	}
	
	private static boolean isRestoreHistoryChecked() {
		return s_sharedInstance.app.getSharedPreferences(PREFS_NAME, 0).getBoolean(KEY_RESTORE_HISTORY, false);
	}
	
	private static void setRestoreHistoryDone() {
		// commit writes synchronously; in this class the flag is only ever set to true.
		SharedPreferences.Editor editor = s_sharedInstance.app.getSharedPreferences(PREFS_NAME, 0).edit();
		editor.putBoolean(KEY_RESTORE_HISTORY, true);
		editor.commit();
	}
	
	// store library. java 에서 load 된 이후 얻도록.
	private static StoreLibrary getStoreLibrary() {
		// 이미 로드되었다면 리턴.
		if (s_library != null)
			return s_library;
		
		// Force strong check.
		String className = null;
		// Looks for StoreImpl_Main in this package. If the class is absent, no backend library is
		// bundled, and an IllegalStateException asks for one to be imported.
		try {
			Class<?> cls = Class.forName("kr.co.sysavan.ssiap.StoreImpl_Main");
			if (cls != null)
				className = cls.getName();
		} catch (ClassNotFoundException e) {
			// ignore
		}
		if (className == null)
			throw new IllegalStateException("Import sub ssiap_??? library");

		// Requires a public no-argument constructor, and any reflection failure is wrapped in
		// IllegalStateException.
		try {
			Class<?> cls = Class.forName(className);
			Constructor<?> ctor = cls.getConstructor();
			s_library = (StoreLibrary)ctor.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}

		return s_library;
	}
}
