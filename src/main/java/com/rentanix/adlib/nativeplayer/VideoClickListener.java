/*
 * Handles clicks on NativeMediaView's container. It first forwards the click to the inherited
 * adClickListener, then opens the ad. A video ad of type 1 launches AdlibVideoPlayer with the ad's
 * URLs, timing and button text as extras and reports the click; other ads open the landing URL
 * through AdConfigManager.
 */
package com.rentanix.adlib.nativeplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentanix.adlib.AdlibVideoPlayer;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;
import com.rentanix.adlib.nativead.model.VideoAd;

final class VideoClickListener implements View.OnClickListener {
    final NativeMediaView adView;

    VideoClickListener(NativeMediaView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        if (this.adView.adClickListener != null) {
            this.adView.adClickListener.onClick(view);
        }
        // The VideoAd casts hold because isVideo is set only when parseAdData saw a VideoAd.
        if (this.adView.isVideo && this.adView.adType == 1) {
            try {
                Intent intent = new Intent(this.adView.context2, AdlibVideoPlayer.class);
                Bundle bundle = new Bundle();
                bundle.putString("play_url", ((VideoAd) this.adView.adData).playUrl);
                bundle.putString("clk_url", ((VideoAd) this.adView.adData).landingUrl);
                bundle.putString("v_report_url", ((VideoAd) this.adView.adData).reportUrl);
                bundle.putInt("force_time", ((VideoAd) this.adView.adData).forceTime);
                bundle.putString("mediaKey", this.adView.mediaKey);
                bundle.putString("btnText", ((VideoAd) this.adView.adData).buttonText);
                bundle.putInt("inventory", 2);
                intent.putExtras(bundle);
                // The click URL is requested only after the activity starts; any exception ends
                // the handler silently.
                this.adView.context2.startActivity(intent);
                if (((VideoAd) this.adView.adData).clickUrl != null) {
                    new HttpRequestTask().enqueue(((VideoAd) this.adView.adData).clickUrl, null, HttpMethod.GET);
                }
            } catch (Exception e) {
            }
        } else if (this.adView.isVideo) {
            // The video and image landing calls differ only in the fourth argument, 2 versus 1.
            AdConfigManager.getInstance().openLandingUrl(this.adView.context2, this.adView.adData.landingUrl, this.adView.mediaKey, 2, 2, 2);
        } else {
            AdConfigManager.getInstance().openLandingUrl(this.adView.context2, this.adView.adData.landingUrl, this.adView.mediaKey, 1, 2, 2);
        }
    }
}
