/*
 * Single-method callback interface whose onPosted takes no arguments.
 */
package kr.co.sysavan.api;

public interface CounterPostListener {

    void onPosted();
}
