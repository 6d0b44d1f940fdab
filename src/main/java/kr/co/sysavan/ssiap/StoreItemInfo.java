package kr.co.sysavan.ssiap;

/**
 * What the market tells about a product: title, price text, price in micros and description.
 */
public final class StoreItemInfo {
	public final String title;
	public final String price;
	public final String priceMicros;
	public final String description;

	StoreItemInfo(String title, String price, String priceMicros, String description) {
		this.title = title;
		this.price = price;
		this.priceMicros = priceMicros;
		this.description = description;
	}
}
