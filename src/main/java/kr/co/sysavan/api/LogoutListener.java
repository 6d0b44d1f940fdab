/*
 * Single-method callback interface whose onLogout takes no arguments.
 */
package kr.co.sysavan.api;

public interface LogoutListener {

    void onLogout();
}
