/*
 * Content view whose isTouchAllowed accepts touches by one of two rules: a single on/off switch,
 * or a rectangle given as fractions of the view's size. setTouchRegion switches to the rectangle
 * rule, and setTouchEnable switches back to the on/off rule.
 */
package com.rentanix.adlib.dravibex.view;

import android.content.Context;
import android.view.MotionEvent;

import com.rentanix.adlib.adrra.trid.TridContentsView;
import com.rentanix.adlib.adrra.trid.TridEventListener;

/**
 * 터치영역제한 컨텐츠 뷰
 * <p>이벤트 처리를 위해 Custom TridContentsView</p>
 * @Class Name : TouchRestrictView
 *
 */
public final class TouchRestrictView extends TridContentsView {
	private boolean touchEnabled = true;
	private boolean regionEnabled = false;
	private float regionX = -1;
	private float regionY = -1;
	private float regionWidth = 0;
	private float regionHeight = 0;

	public TouchRestrictView(Context context, TridEventListener listener, String engine_path, boolean isLocalEngine) {
		super(context, listener, engine_path, isLocalEngine);
	}

	/**
	 * Fractions are scaled by the view's current size, so call this after layout. Example: on a
	 * 1000x500 view, (0.1, 0.2, 0.5, 0.4) gives x from 100 to 600 and y from 100 to 300. At zero
	 * size the region collapses and touches fall back to touchEnabled.
	 */
	public final void setTouchRegion(float x, float y, float width, float height) {
		float _w = getWidth();
		float _h = getHeight();
		
		this.regionEnabled = true;
		this.regionX = _w * x;
		this.regionY = _h * y;
		this.regionWidth = _w * width;
		this.regionHeight = _h * height;
	}

	@Override
	public final boolean isTouchAllowed(MotionEvent event) {
		int x = (int)event.getX();
		int y = (int)event.getY();
		
		if (this.regionEnabled) {
			if (this.regionX == -1 
				|| this.regionY == -1 
				|| this.regionWidth == 0 
				|| this.regionHeight == 0) {
				return this.touchEnabled;
			} else {
				// Edges are inclusive, and event coordinates are first truncated to whole pixels.
				return (this.regionX <= x && x <= this.regionX + this.regionWidth
					&& this.regionY <= y && y <= this.regionY + this.regionHeight);
			}
		} else {
			return this.touchEnabled;
		}
	}
	
	public final void setTouchEnable(boolean touchEnabled) {
		this.regionEnabled = false;
		this.touchEnabled = touchEnabled;
	}
}
