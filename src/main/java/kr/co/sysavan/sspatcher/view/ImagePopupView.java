/*
 * Image view that acts on touches released inside registered rectangles, given in bitmap pixels.
 * Areas and listeners live in two parallel lists kept in step by addClickArea.
 */
package kr.co.sysavan.sspatcher.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

/**
 * 이벤트 이미지 팝업. The click areas are in the image's pixels; a touch is mapped through the
 * view's scale and released inside an area calls its listener.
 */
public final class ImagePopupView extends ImageView {
	private final Bitmap bitmap;
	private final ArrayList<Rect> areas = new ArrayList<Rect>();
	private final ArrayList<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();

	public ImagePopupView(Activity activity, Bitmap bitmap) {
		super(activity);
		this.bitmap = bitmap;
		setImageBitmap(bitmap);
		// FIT_XY stretches each axis on its own, which is why the touch is scaled separately in x
		// and y.
		setScaleType(ScaleType.FIT_XY);
		setAdjustViewBounds(true);
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
	}

	public void addClickArea(Rect area, View.OnClickListener listener) {
		areas.add(area);
		listeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// For example, an 800-pixel-wide bitmap shown 400 wide gives scaleX 2, so a touch at
			// x=100 tests bitmap x=200; a zero size before layout uses 1.
			float scaleX = getWidth() > 0 ? (float) bitmap.getWidth() / getWidth() : 1f;
			float scaleY = getHeight() > 0 ? (float) bitmap.getHeight() / getHeight() : 1f;
			int x = (int) (event.getX() * scaleX);
			int y = (int) (event.getY() * scaleY);
			for (int i = 0; i < areas.size(); i++) {
				// Areas are tested in the order they were added and only the first hit fires, so
				// the earlier of two overlapping areas wins.
				if (areas.get(i).contains(x, y)) {
					listeners.get(i).onClick(this);
					break;
				}
			}
		}
		// Consuming every event, including ACTION_DOWN, is what makes the view receive the later
		// ACTION_UP.
		return true;
	}
}
