/*
 * Store query listener that wraps the success flag and product map in a ProductInfoTask and hands
 * it to SSGameIAP.mQueueMessage.
 */
package kr.co.sysavan;

import java.util.Map;

import kr.co.sysavan.ssiap.QueryListener;
import kr.co.sysavan.ssiap.StoreItemInfo;

final class ProductInfoListener implements QueryListener
	 {

		@Override
		public void onQueryResult(boolean success, Map<String, StoreItemInfo> products) {
			
			ProductInfoTask runnable = new ProductInfoTask(this, success, products);
			SSGameIAP.mQueueMessage.run(runnable);
		}
	}
