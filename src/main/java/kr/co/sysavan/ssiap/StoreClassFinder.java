package kr.co.sysavan.ssiap;

import android.content.Context;

/**
 * Finds the store activity class of this build.
 */
final class StoreClassFinder {
	static Class<?> findStoreClass(Context context) {
		return GoogleStoreV3.class;
	}
}
