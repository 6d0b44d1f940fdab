/*
 * Single-method callback interface whose onSession takes no arguments.
 */
package kr.co.sysavan.api;

public interface SessionListener {

    void onSession();
}
