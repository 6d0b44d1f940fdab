/*
 * Attach and detach callbacks stored by NativeAdLoader.queryInventory.
 */
package com.rentanix.adlib.manager.data;

public interface AdViewListener{
	void onAttached();

	void onDetached();

}
