/*
 * Single-method callback signalling cancellation; it carries no arguments.
 */
package kr.co.sysavan.sspatcher;

public interface OnCancelListener {
	void onCancel();
}
