package kr.co.sysavan.ssiap;

import android.content.Context;

import kr.co.sysavan.ssiap.store.PurchaseStore;

/**
 * The linked store library (StoreImpl_Main): its store activity, its purchase store and its type.
 */
public interface StoreLibrary {
	Class<?> getStoreActivityClass(Context context);

	void initialize();

	PurchaseStore createPurchaseStore(Context context);

	LibraryType getLibraryType();
}
