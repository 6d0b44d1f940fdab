package kr.co.sysavan.api;

/**
 * Receives the outcome of an HttpRequestTask: true with the body for a 2xx reply, else false and
 * null.
 */
interface ResponseCallback {
    void onResponse(boolean succeed, String body);
}
