/*
 * Single-method callback interface whose onChecked takes no arguments.
 */
package kr.co.sysavan.api;

public interface EventCheckListener {

    void onChecked();
}
