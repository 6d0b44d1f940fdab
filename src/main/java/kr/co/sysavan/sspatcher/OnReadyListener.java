/*
 * Single-method callback signalling readiness; it carries no arguments.
 */
package kr.co.sysavan.sspatcher;

public interface OnReadyListener {
	void onReady();
}
