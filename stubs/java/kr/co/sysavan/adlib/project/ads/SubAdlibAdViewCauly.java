package kr.co.sysavan.adlib.project.ads;

import android.content.Context;

/**
 * Stand-in for the Cauly banner plug-in (see StandInBannerView).
 */
public final class SubAdlibAdViewCauly extends StandInBannerView {
	public SubAdlibAdViewCauly(Context context) {
		super(context, "Cauly", 0xFF2E7D32);
	}
}
