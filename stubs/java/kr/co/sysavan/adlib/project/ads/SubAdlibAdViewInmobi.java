package kr.co.sysavan.adlib.project.ads;

import android.content.Context;

/**
 * Stand-in for the InMobi banner plug-in (see StandInBannerView).
 */
public final class SubAdlibAdViewInmobi extends StandInBannerView {
	public SubAdlibAdViewInmobi(Context context) {
		super(context, "InMobi", 0xFF6A1B9A);
	}
}
