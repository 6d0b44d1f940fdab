package com.rentanix.adlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The banner slot. The controller adds the platform views here and keeps the shown one on top.
 */
public class AdlibAdViewContainer extends FrameLayout {

	/**
	 * Code of the platform shown; "" while none is.
	 */
	public String currentPlatform = "";
	/**
	 * Alignment handed to each platform view ("top", "middle", "bottom"); null keeps theirs.
	 */
	public String vAlign = null;
	public ArrayList<SubAdlibAdViewCore> adViews = new ArrayList<SubAdlibAdViewCore>();

	public AdlibAdViewContainer(Context context) {
		super(context);
	}

	public AdlibAdViewContainer(Context context, byte unused) {
		this(context);
	}

	public AdlibAdViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
