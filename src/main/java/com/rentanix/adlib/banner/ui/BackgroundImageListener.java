/*
 * Image-loader callback that, once a bitmap arrives and the target banner is not muted, wraps it
 * in a BitmapDrawable that repeats on both axes and sets it as the banner's background. Cancelled
 * and failed loads do nothing.
 */
package com.rentanix.adlib.banner.ui;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

final class BackgroundImageListener extends SimpleImageLoadingListener {
	final VideoBannerView target ;
	BackgroundImageListener(VideoBannerView banner){
		target = banner;
	}

	@Override
	public void onLoadingComplete(String imagUri, View view, Bitmap loadedImage) {
		if(target.muted)
			return;
		
		BitmapDrawable d = new BitmapDrawable(target.getResources(), loadedImage);
        d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        
		// setBackground exists only from API 16, so older devices use setBackgroundDrawable
		// instead.
		if(Build.VERSION.SDK_INT < 16){
			target.setBackgroundDrawable(d);
        } else {
			target.setBackground(d);
        }
	}

	@Override
	public void onLoadingCancelled(String imagUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imagUri, View view, FailReason failReason) {
	}
}
