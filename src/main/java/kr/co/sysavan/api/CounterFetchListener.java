/*
 * Single-method callback interface whose onFetched takes no arguments.
 */
package kr.co.sysavan.api;

public interface CounterFetchListener {

    void onFetched();

}
