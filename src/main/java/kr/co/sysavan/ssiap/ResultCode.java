package kr.co.sysavan.ssiap;

/**
 * Outcome of a store request, reported to the PurchaseListener.
 */
public enum ResultCode {
	SUCCESS, SUCCESS_BUT_NO_PURCHASED_ITEM, ERROR_PURCHASE_CANCEL, ERROR_PURCHASED_ALREADY, ERROR_TIMEOUT, ERROR_MAINTENANCE, ERROR_ETC
}
