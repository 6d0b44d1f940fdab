package kr.co.sysavan.ssiap;

import java.util.ArrayList;
import java.util.List;

/**
 * A store item the game sells, registered with PurchaseManager.registerStoreItem. The market title
 * and price are filled from a product query.
 */
public final class Product {
	public String storeItemId;
	public String uid;
	public String name;
	public String price = "";
	public String marketTitle;
	public String marketPrice;
	public ItemType itemType;
	public List<String> subItemUids = new ArrayList<String>();

	public Product(String storeItemId, ItemType itemType) {
		this.storeItemId = storeItemId;
		this.uid = storeItemId;
		this.name = storeItemId;
		this.itemType = itemType;
	}
}
