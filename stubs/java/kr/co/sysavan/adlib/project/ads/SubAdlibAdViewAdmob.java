package kr.co.sysavan.adlib.project.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob banner plug-in (see StandInBannerView).
 */
public final class SubAdlibAdViewAdmob extends StandInBannerView {
	public SubAdlibAdViewAdmob(Context context) {
		super(context, "AdMob", 0xFF1565C0);
	}
}
