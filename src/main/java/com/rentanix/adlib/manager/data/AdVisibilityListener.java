/*
 * Attach and detach callbacks held in NativeAdLoader's displayListener field.
 */
package com.rentanix.adlib.manager.data;

public interface AdVisibilityListener{
	void onAttached();

	void onDetached();

}
