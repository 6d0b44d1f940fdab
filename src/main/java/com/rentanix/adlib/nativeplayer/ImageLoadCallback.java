/*
 * Reacts to the image loader's results for the ad's main picture. A completed load with a bitmap
 * sets imageLoaded and rebuilds the layout through updateScreenMetrics, but only when it arrives
 * for the view that is still NativeMediaView's current adImage. Cancellations and failures are
 * only logged.
 */
package com.rentanix.adlib.nativeplayer;

import android.graphics.Bitmap;
import android.view.View;

import com.rentanix.adlib.http.AdLogger;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

final class ImageLoadCallback extends SimpleImageLoadingListener {
    final NativeMediaView adView;

    ImageLoadCallback(NativeMediaView adView) {
        this.adView = adView;
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        AdLogger.getInstance().logDebug(getClass(), "onLoadingCancelled - imagUri : " + imageUri);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        AdLogger.getInstance().logDebug(getClass(), "onLoadingComplete - imagUri : " + imageUri + ", loadedImage : " + loadedImage);
        if (loadedImage != null) {
            try {
                // The identity check drops results for any other view, such as an image that
                // hide() has cancelled and nulled, so a stale load never relays out the ad.
                if (this.adView.adImage != null && this.adView.adImage == view) {
                    this.adView.imageLoaded = true;
                    this.adView.updateScreenMetrics();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        AdLogger.getInstance().logDebug(getClass(), "onLoadingFailed - imagUri : " + imageUri + ", failReason : " + failReason.getType());
    }
}
