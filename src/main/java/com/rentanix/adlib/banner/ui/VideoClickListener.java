/*
 * Click handler for VideoBannerView. A ready video ad of mediaType 1 opens the AdlibVideoPlayer
 * activity with the ad's play, click, report and button details plus the mediaKey, then requests
 * the click-tracking URL. Any other ad opens its landing URL through AdConfigManager, and
 * onAdLoaded is reported when that succeeds.
 */
package com.rentanix.adlib.banner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentanix.adlib.AdlibVideoPlayer;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.nativead.model.VideoAd;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;

final class VideoClickListener implements View.OnClickListener {
    final VideoBannerView videoView;
    
    VideoClickListener(VideoBannerView videoView) {
        this.videoView = videoView;
    }
    
    @Override
    public final void onClick(View v) {
          // This branch reads nativeAd as a VideoAd; any exception in it, including a failed cast
          // or a failed startActivity, is swallowed and the click has no effect.
          if(this.videoView.videoReady && this.videoView.mediaType == 1) {
              try {
                  Intent i = new Intent(this.videoView.context, AdlibVideoPlayer.class);
                  Bundle b = new Bundle();
    
                  b.putString("play_url", 
                      ((VideoAd)this.videoView.nativeAd).playUrl);
                  b.putString("clk_url", 
                      ((VideoAd)this.videoView.nativeAd).clickLandingUrl);
                  b.putString("v_report_url", 
                      ((VideoAd)this.videoView.nativeAd).reportUrl);
                  b.putInt("force_time", 
                      ((VideoAd)this.videoView.nativeAd).forceTime);
                  b.putString("mediaKey", 
                      this.videoView.mediaKey);
                  b.putString("btnText", 
                      ((VideoAd)this.videoView.nativeAd).btnText);
                  // The inventory extra is the constant 1 on this banner path.
                  b.putInt("inventory", 1);
    
                  i.putExtras(b);
                  this.videoView.context.startActivity(i);
                  // The click URL is requested only after startActivity returns without throwing,
                  // and only when the ad has one.
                  if(((VideoAd)this.videoView.nativeAd).clickUrl != null) {
                      new HttpRequestTask().enqueue(((VideoAd)this.videoView.nativeAd).clickUrl, 
                            null, HttpMethod.GET);
                  }
              } catch(Exception e) {
              }
          } else {
              // onAdLoaded is reported only when AdConfigManager says the landing URL was opened.
              if(AdConfigManager
                         .getInstance()
                         .openLandingUrl(this.videoView.context, 
                            this.videoView.nativeAd.landingUrl, 
                            this.videoView.mediaKey, 1, 1, 2)) {
                  this.videoView.listener.onAdLoaded();
              }
          }
    }
}
