package kr.co.sysavan.adlib.project.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentanix.adlib.SubAdlibAdViewCore;
import com.rentanix.adlib.config.AdConfigManager;

/**
 * Stand-in for the ad-network banner plug-ins the game binds (the networks' SDKs can't be had):
 * a plain 320x50 placeholder banner in the network's colour naming the network. An ad "loads"
 * when the device is online (startLoading, then gotAd) and fails when it is not, as a network's
 * banner would.
 */
abstract class StandInBannerView extends SubAdlibAdViewCore {
	private final String network;
	private final int color;
	private TextView banner = null;

	StandInBannerView(Context context, String network, int color) {
		super(context);
		this.network = network;
		this.color = color;
	}

	@Override
	public void query() {
		AdConfigManager m = AdConfigManager.getInstance();
		if (m.isNetworkConnected(getContext()) == false) {
			failed();
			return;
		}
		if (this.banner == null) {
			this.banner = new TextView(getContext());
			this.banner.setText(this.network + " ad");
			this.banner.setTextColor(Color.WHITE);
			this.banner.setBackgroundColor(this.color);
			this.banner.setGravity(Gravity.CENTER);
			addView(this.banner, new RelativeLayout.LayoutParams(m.dipToPx(getContext(), 320), m.dipToPx(getContext(), 50)));
		}
		startLoading();
		gotAd();
	}

	@Override
	public void clearAdView() {
		removeAllViews();
		this.banner = null;
	}

	@Override
	public void onRelease() {
		clearAdView();
	}
}
