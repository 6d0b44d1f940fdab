/*
 * Single-method callback interface whose onValue takes no arguments.
 */
package kr.co.sysavan.api;

public interface ValueListener {

    void onValue();
}
