/*
 * Single-method callback signalling completion; it carries no arguments.
 */
package kr.co.sysavan.sspatcher;

public interface OnCompleteListener {
	void onComplete();
}
