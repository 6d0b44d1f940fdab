/*
 * Single-method callback signalling a start; it carries no arguments.
 */
package kr.co.sysavan.sspatcher;

public interface OnStartListener {
	void onStart();
}
