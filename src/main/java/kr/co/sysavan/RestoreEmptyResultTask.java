/*
 * Reports an empty product list "[]" to the restore callback with RestoreResultCode.FAILURE minus
 * one.
 */
package kr.co.sysavan;

final class RestoreEmptyResultTask implements Runnable {
    @Override
    final public void run() {
        SSGameIAP.SSGameIAP_RestoreProductResult("[]", RestoreResultCode.FAILURE-1);
    }
}
