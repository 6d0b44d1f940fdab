package kr.co.sysavan.ssiap;

/**
 * The store library linked into the app; StoreImpl_Main answers which one it is.
 */
public enum LibraryType {
	GoogleStoreV3, AmazonStore
}
