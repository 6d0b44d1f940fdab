/*
 * Image-loader listener for the banner background. When the bitmap arrives it is tiled in both
 * directions and set as the BannerWebView background; start and failure events do nothing, so a
 * failed load leaves the default background.
 */
package com.rentanix.adlib.banner.ui;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

final class BannerImageCallback extends SimpleImageLoadingListener {
    final BannerWebView banner;
    BannerImageCallback(BannerWebView banner) {
        this.banner = banner;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View arg1, Bitmap loadedImage) {
        // Skips the update when the banner's destroyed flag is set, so a late image load does not
        // touch a torn-down view.
        if(!banner.destroyed) {
             final BitmapDrawable bg = new BitmapDrawable(banner.getResources(), 
                       loadedImage);
             bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
       
             // setBackground only exists from API 16 (Jelly Bean), so older devices use the
             // deprecated setBackgroundDrawable.
             if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                  banner.setBackgroundDrawable(bg);
             else
                  banner.setBackground(bg);
        }
    }
}
