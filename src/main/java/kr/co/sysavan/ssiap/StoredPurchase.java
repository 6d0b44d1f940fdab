package kr.co.sysavan.ssiap;

/**
 * A purchase restored from the game's own server history, matched to a registered item by uid.
 */
final class StoredPurchase {
	String appId;
	String storedUid;
	String itemUid;
	String storeItemId;
}
