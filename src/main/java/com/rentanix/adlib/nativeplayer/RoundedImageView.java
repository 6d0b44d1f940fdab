/*
 * Draws the ad's main picture. It clips to rounded top corners when the owning NativeMediaView is
 * in display mode 0 or 1, and draws normally otherwise.
 */
package com.rentanix.adlib.nativeplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.rentanix.adlib.config.AdConfigManager;

final class RoundedImageView extends ImageView {
    final NativeMediaView adView;
    /**
     * Reused across draws so no rectangle or path is allocated per frame.
     */
    private RectF bounds = new RectF();
    private Path clipPath = new Path();

    public RoundedImageView(NativeMediaView adView, Context context) {
        super(context);
        this.adView = adView;
    }

    // Rounds the top corners of the image in display modes 0 and 1
    @Override
    public final void onDraw(Canvas canvas) {
        if (this.adView.displayMode == 0 || this.adView.displayMode == 1) {
            Drawable drawable = getDrawable();
            // With no drawable nothing is drawn at all, since super.onDraw is skipped.
            if (drawable == null) {
                return;
            }
            // The drawable's bounds are mapped through the image matrix and shifted by padding, so
            // the clip follows the scaled image rather than the whole view.
            this.bounds.set(drawable.getBounds());
            getImageMatrix().mapRect(this.bounds);
            this.bounds.offset(getPaddingLeft(), getPaddingTop());
            this.clipPath.reset();
            float radius = AdConfigManager.getInstance().convertDipToPx(this.adView.context2, 7);
            // The eight radii are x/y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners. Only the first two pairs are set, so the top corners are
            // rounded by 7 dip.
            this.clipPath.addRoundRect(this.bounds, new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f}, Path.Direction.CCW);
            canvas.clipPath(this.clipPath);
        }
        super.onDraw(canvas);
    }
}
