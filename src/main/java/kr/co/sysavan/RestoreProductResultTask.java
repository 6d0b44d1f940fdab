/*
 * Queued step that reports restored product ids to SSGameIAP_RestoreProductResult, choosing the
 * code from the same two success statuses the listener checks.
 */
package kr.co.sysavan;

import org.json.JSONArray;

import kr.co.sysavan.ssiap.ResultCode;

final class RestoreProductResultTask implements Runnable {
    final RestoreProductListener parent;
    final ResultCode status;
    final JSONArray products;

    RestoreProductResultTask(RestoreProductListener owner, ResultCode resultCode, JSONArray productIds) {
        parent = owner;
        status = resultCode;
        products = productIds;
    }

    @Override
    final public void run() {
        // Two ids "a" and "b" go out as the text ["a","b"] with RestoreResultCode.SUCCESS minus
        // one. Every other status sends "[]" with FAILURE minus one.
        if (status == ResultCode.SUCCESS || status == ResultCode.SUCCESS_BUT_NO_PURCHASED_ITEM) {
            SSGameIAP.SSGameIAP_RestoreProductResult(products.toString(), RestoreResultCode.SUCCESS-1);
        } else {
        	SSGameIAP.SSGameIAP_RestoreProductResult("[]", RestoreResultCode.FAILURE-1);
        }
        
    }
}
