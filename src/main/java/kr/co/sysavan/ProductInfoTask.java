/*
 * Reports each queried store product to SSGameIAP with its title, price text, decimal price,
 * description and the device's country. Nothing is reported when the query failed or returned no
 * map.
 */
package kr.co.sysavan;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kr.co.sysavan.ssiap.StoreItemInfo;

final class ProductInfoTask implements Runnable {
	final ProductInfoListener listener;
	final boolean success;
	final Map products;

	ProductInfoTask(ProductInfoListener productinfolistener, boolean succeeded,
			Map productMap) {
		super();
		listener = productinfolistener;
		success = succeeded;
		products = productMap;
	}


	@Override
	public void run() {
		if (success && products != null) {
			for (String productKey : (Set<String>) products
					.keySet()) {
				StoreItemInfo item = (StoreItemInfo) products
						.get(productKey);
				String priceDecimal = "";
				
				if (!TextUtils.isEmpty(item.priceMicros)) {
					try {
						// Micros are millionths, so "1990000" gives 1.99, formatted as "1.99" with
						// the default locale's decimal separator; a value that does not parse is
						// logged and leaves the decimal price empty.
						double priceMicro = Double
								.parseDouble(item.priceMicros) / 1000000.0;
						priceDecimal = String.format("%.2f",
								priceMicro);
					} catch (NumberFormatException e) {
						Log.e("SSGameIAP", "", e);
					}
				}
				String description = "";
				if (!TextUtils.isEmpty(item.description))
					description = item.description;
				// The country comes from the device's default locale, not from the store, and is
				// the same for every product.
				String country = Locale.getDefault().getCountry();
				
				SSGameIAP.SSGameIAP_ProductInfoResult(productKey, item.title, item.price,
						priceDecimal, description, country);
			}
		}
	}
}
