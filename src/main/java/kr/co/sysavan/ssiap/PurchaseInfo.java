package kr.co.sysavan.ssiap;

/**
 * The purchase in progress; name and price are the market's when a query has given them.
 */
public final class PurchaseInfo {
	public final String name;
	public final String price;
	public final String productId;
	public final String uid;
	public final ItemType itemType;
	public String payload;

	PurchaseInfo(Product product) {
		name = (product.marketTitle != null ? product.marketTitle : product.name);
		price = (product.marketPrice != null ? product.marketPrice : product.price);
		productId = product.storeItemId;
		uid = product.uid;
		itemType = product.itemType;
	}
}
