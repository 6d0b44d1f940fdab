package kr.co.sysavan.ssiap;

import java.util.Map;

/**
 * Result of a product query: the market's information by product id.
 */
public interface QueryListener {
	void onQueryResult(boolean success, Map<String, StoreItemInfo> products);
}
