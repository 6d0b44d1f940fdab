/*
 * Reports Universal Image Loader results to a handler as bare codes: 1 when a load completes, -1
 * when it fails and -11 when it is cancelled. A null handler turns every callback into a no-op,
 * and the URI, view and bitmap are not passed on.
 */
package com.rentanix.adlib.config;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image load listener that reports the result to a handler
 */
final class NativeImageListener extends SimpleImageLoadingListener {

    final AdConfigManager owner;
    private final Handler handler;

    NativeImageListener(AdConfigManager ownerRef, Handler h) {
        this.owner = ownerRef;
        this.handler = h;
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        if (handler != null) {
            handler.sendEmptyMessage(-11);
        }
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (handler != null) {
            // The receiver gets only the code and must look up any loaded image by its own means.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (handler != null) {
            handler.sendEmptyMessage(-1);
        }
    }
}
