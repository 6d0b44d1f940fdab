/*
 * Status listener that removes the given popup view from its frame layout when the event popup
 * closes, ignoring the boolean it receives.
 */
package kr.co.sysavan;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import kr.co.sysavan.sspatcher.StatusListener;

final class PopupViewRemover implements StatusListener {

	final FrameLayout frameLayout;
	final RelativeLayout popupView;
	PopupViewRemover(FrameLayout framelayout, RelativeLayout relativelayout) {
		super();
		frameLayout = framelayout;
		popupView = relativelayout;
		
	}

	@Override
	public void onEventPopupClosed(boolean visible) {
		frameLayout.removeView(popupView);
	}
}
