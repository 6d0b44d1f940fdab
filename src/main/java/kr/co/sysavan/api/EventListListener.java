/*
 * Single-method callback interface whose onListed takes no arguments.
 */
package kr.co.sysavan.api;

public interface EventListListener {

    void onListed();
}
