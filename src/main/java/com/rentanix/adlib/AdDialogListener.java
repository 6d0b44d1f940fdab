/*
 * Callback contract for a dialog being opened and then closed.
 */
package com.rentanix.adlib;

public interface AdDialogListener {
	void onOpen();

	void onClose();
}
