package kr.co.sysavan.ssiap;

import java.util.Date;

/**
 * An item the user owns, with how many and until when.
 */
public final class OwnedItem {
	public final String productId;
	public final int count;
	public final Date expireDate;

	public OwnedItem(String productId, int count, Date expireDate) {
		this.productId = productId;
		this.count = count;
		this.expireDate = expireDate;
	}
}
