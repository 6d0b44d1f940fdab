/*
 * Callback contract for an ad being shown, dismissed, clicked or failing.
 */
package com.rentanix.adlib;

public interface AdDisplayListener {
	void onShow();

	void onDismiss();

	void onClick();
	
	void onFail();
}
