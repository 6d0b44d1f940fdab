/*
 * Single-method callback signalling failure; it carries no arguments.
 */
package kr.co.sysavan.sspatcher;

public interface OnFailureListener {
	void onFailure();
}
