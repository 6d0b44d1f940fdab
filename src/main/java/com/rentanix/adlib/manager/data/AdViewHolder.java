/*
 * Pairs a NativeAdView with its owning adapter and is stored as the view's tag.
 */
package com.rentanix.adlib.manager.data;

import com.rentanix.adlib.nativead.widget.NativeAdView;

public final class AdViewHolder{
	public AdViewHolder(NativeAdListAdapter callback){
		owner = callback;
	}
	final NativeAdListAdapter owner;
	NativeAdView adView;
}
