package kr.co.sysavan.ssiap;

/**
 * The kind of store request that PurchaseManager runs; None while no request is pending.
 */
public enum RequestType {
	None, RestoreAllFromMarket, Purchase, Consume
}
