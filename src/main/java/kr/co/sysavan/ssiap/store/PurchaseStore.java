/*
 * Abstract store of purchases: subclasses supply the purchased, countable and legacy lists, and
 * getOwnedItems and getConsumeItems are final pass-throughs to them, so overriding the abstract
 * methods changes both names.
 */
package kr.co.sysavan.ssiap.store;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import kr.co.sysavan.ssiap.ConsumeItem;
import kr.co.sysavan.ssiap.LegacyCallback;
import kr.co.sysavan.ssiap.OwnedItem;

/**
 * Where the purchases are kept. Purchased items never expire.
 */
public abstract class PurchaseStore {
	/**
	 * Long.MAX_VALUE milliseconds is the latest representable Date, used as the never-expires
	 * date.
	 */
	public static final Date PERMANENT_EXPIRE_DATE = new Date(Long.MAX_VALUE);

	/** Expiry of the items this store lists. */
	protected final Date source = PERMANENT_EXPIRE_DATE;

	public abstract void clear();

	public abstract void updateDeveloperPayload(LegacyCallback callback);

	public abstract Collection<OwnedItem> getPurchasedItems();

	public abstract Collection<LegacyCallback> getPurchases();

	public abstract ArrayList<ConsumeItem> getCountablePurchases();

	public final Collection<OwnedItem> getOwnedItems() {
		return getPurchasedItems();
	}

	public final ArrayList<ConsumeItem> getConsumeItems() {
		return getCountablePurchases();
	}

	/**
	 * Does nothing here; a subclass holding resources can override it.
	 */
	public void release() {
	}
}
