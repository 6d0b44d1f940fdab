/*
 * Builds a horizontally centered banner overlay once, on the UI thread. A full-screen vertical
 * layout is added over the activity's content, and inside it a container sized for the ad type
 * sits at the top or bottom edge. The offset is given in dp and converted to pixels for the
 * padding. The container is handed to the controller and stored on the owner, so later requests
 * are ignored until DestroyBannerTask clears it.
 */
package com.rentanix.adlib.overlay;

import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.rentanix.adlib.AdlibAdViewContainer;
import com.rentanix.adlib.http.AdLogger;

final class BannerPlacementTask implements Runnable {

	private final AdOverlayManager owner;
	private final boolean alignTop;
	private final int offset;
	private final String adType;
	private final boolean unused;

	BannerPlacementTask(final AdOverlayManager owner, final boolean alignTop, final int offset,
			final boolean unused, final String adType) {
		this.owner = owner;
		this.alignTop = alignTop;
		this.offset = offset;
		this.unused = unused;
		this.adType = adType;
	}

	@Override
	public final void run() {
		try {
			if (owner.adController != null) {
				// Building a banner only when no container exists keeps a second overlay from
				// being stacked on the first.
				if (owner.adContainer == null) {
					owner.bannerLayout = new LinearLayout(owner.activity);
					owner.bannerLayout.setOrientation(LinearLayout.VERTICAL);

					int g = (alignTop ? Gravity.TOP : Gravity.BOTTOM)
							| Gravity.CENTER_HORIZONTAL;
					owner.bannerLayout.setGravity(g);

					// The offset is converted from dp: at density 1.5, an offset of 10 gives 15 px
					// of padding.
					if (alignTop) {
						owner.bannerLayout.setPadding(0,
								AdOverlayManager.dipToPx(offset), 0, 0);
					} else {
						owner.bannerLayout.setPadding(0, 0, 0,
								AdOverlayManager.dipToPx(offset));
					}

					owner.activity.addContentView(owner.bannerLayout, new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT));

					owner.adContainer = new AdlibAdViewContainer(owner.activity, (byte) 0);
					owner.adType = adType;

					// "BANNER" fills the width and is 50 dp tall. Any other type gets 320 by 50
					// dp; at density 2 that is 640 by 100 px.
					if(adType.equals("BANNER")){
						owner.adContainer.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.FILL_PARENT,
								AdOverlayManager.dipToPx(50)) );
					}else{
						owner.adContainer.setLayoutParams(new LinearLayout.LayoutParams(
								AdOverlayManager.dipToPx(320),
								AdOverlayManager.dipToPx(50)) );
					}
					
					owner.bannerLayout.addView(owner.adContainer);

					owner.adController.setContainer(owner.adContainer);

				}
			}
		} catch (Exception e) {
			AdLogger.getInstance().logError(getClass(), e);
		}
	}
}
