/*
 * Handles a restore request's outcome. It ends the pending request, gathers store item ids when
 * the status counts as success, and queues a RestoreProductResultTask on SSGameIAP's message queue
 * to report them.
 */
package kr.co.sysavan;

import org.json.JSONArray;

import kr.co.sysavan.ssiap.PurchaseListener;
import kr.co.sysavan.ssiap.PurchaseManager;
import kr.co.sysavan.ssiap.ResultCode;

final class RestoreProductListener implements PurchaseListener {
    @Override
    final public boolean onPurchaseResult(ResultCode status) {
        // finishRequest runs before anything else, including on failure statuses.
        PurchaseManager.getInstance().finishRequest();

        final JSONArray products = new JSONArray();
        // Only these two statuses fill the array; any other status leaves it empty.
        if (status == ResultCode.SUCCESS || status == ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM) {
            for (String productId : PurchaseManager.getInstance().getStoreItemIds()) {
                products.put(productId);
            }
        }

        Runnable task = new RestoreProductResultTask(this, status, products);

        SSGameIAP.mQueueMessage.run(task);

        return false;
    }
}
