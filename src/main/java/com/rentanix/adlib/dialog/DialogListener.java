/*
 * Callbacks a host may assign to AdConfirmDialog.listener; a non-null listener keeps confirm from
 * finishing the activity.
 */
package com.rentanix.adlib.dialog;

public interface DialogListener {
	
	public void onShow();
	
	public void onClose();
}
