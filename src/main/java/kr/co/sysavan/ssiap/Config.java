package kr.co.sysavan.ssiap;

/**
 * Store settings. billingKey is the licence key that SSGameIAP.initIAP hands in.
 */
public final class Config {
	public static boolean reportPaidUser = true;
	public static boolean restoreBeforePurchase = false;
	public static boolean usePurchaseConfirmPopup = true;
	public static String billingKey;
}
