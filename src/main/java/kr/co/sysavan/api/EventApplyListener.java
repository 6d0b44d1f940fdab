/*
 * Single-method callback interface whose onApplied takes no arguments.
 */
package kr.co.sysavan.api;

public interface EventApplyListener {

    void onApplied();
}
