/*
 * Single-method callback interface whose onEmpty takes no arguments.
 */
package kr.co.sysavan.api;

public interface EmptyListener {

    void onEmpty();
}
