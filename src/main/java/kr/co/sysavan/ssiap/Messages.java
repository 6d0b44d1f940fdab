package kr.co.sysavan.ssiap;

/**
 * Texts that the store shows; PurchaseManager fills the ones still null from the ssiap_* strings.
 */
public final class Messages {
	public static String checkBoughtHistory;
	public static String processingPurchase;
	public static String completePurchase;
	public static String canceledPurchase;
	public static String alreadyPurchased;
	public static String succRestore;
	public static String failRestore;
	public static String failNetwork;
	public static String failMaintenance;
	public static String failEtc;
	public static String confirmPurchase;
	public static String processingConsume;
}
