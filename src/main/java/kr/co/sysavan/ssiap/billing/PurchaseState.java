package kr.co.sysavan.ssiap.billing;

/**
 * State of a purchase as the market reports it; the ordinal is the market's number.
 */
public enum PurchaseState {
	PURCHASED, CANCELED, REFUNDED;

	public static PurchaseState fromOrdinal(int ordinal) {
		return values()[ordinal];
	}
}
