/*
 * Single-method callback interface whose onRetry takes no arguments.
 */
package kr.co.sysavan.api;

public interface RetryListener {

    void onRetry();
}
