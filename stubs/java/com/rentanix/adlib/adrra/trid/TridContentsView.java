/*
 * Stand-in for the 3D ad engine's contents view (see TridEngineLoader).
 */
package com.rentanix.adlib.adrra.trid;

import android.content.Context;

public class TridContentsView extends TridEngineView {
	protected final TridEventListener listener;

	public TridContentsView(Context context, TridEventListener listener, String enginePath, boolean isLocalEngine) {
		super(context);
		this.listener = listener;
	}
}
