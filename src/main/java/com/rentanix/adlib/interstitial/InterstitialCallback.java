/*
 * Ad-loader listener that turns a loaded ad JSON object into an InterstitialAdView and reports the
 * outcome to the request's handler. A loader failure, or an exception before the view is built,
 * goes through request.notifyFailed. An exception while building the view sends what -1 directly.
 * Once the view and its image load are set up, an image that has already loaded sends what 1 with
 * the view at once; otherwise DelayedCheckRunnable decides two seconds later.
 */
package com.rentanix.adlib.interstitial;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.loader.AdLoadListener;
import com.rentanix.adlib.loader.view.InterstitialAdView;
import com.rentanix.adlib.loader.view.ViewClickListener;
import com.rentanix.adlib.loader.view.ViewImageListener;

import org.json.JSONException;
import org.json.JSONObject;

final class InterstitialCallback implements AdLoadListener {

	final InterstitialRequest request;
	InterstitialCallback(InterstitialRequest request){
		this.request = request;
	}
	
	@Override
	public final void onFailed(int error) {
		AdLogger.getInstance().info(getClass(), "DI-onError:"+error);
		
		request.notifyFailed();
	}

	@Override
	public final void onAdsLoaded(JSONObject ad) {
		try{
			AdLogger.getInstance().info(getClass(), "DI-onAdsLoaded:"+ad.toString());
			
			request.loading = false;
			
			String bgColor = null;
			
			// bgcolor is optional; when it is missing, null is passed to setBgColor.
			try{
				bgColor = ad.getJSONObject("ad").getString("bgcolor");
			}catch(Exception e){
			}
			
			try{
				request.adView = new InterstitialAdView(request.context, request.adType);
				
				request.adView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT));
				// Color 0 is fully transparent.
				request.adView.setBackgroundColor(0);
				request.adView.setBgColor(bgColor);
				// img, imp and clk must all be present. A missing one throws JSONException, which
				// is only printed, and no image view is added or loaded.
				try {
					request.adView.imageUrl = ad.getJSONObject("ad").getString("img");
					
					request.adView.impressionUrl = ad.getJSONObject("ad").getString("imp");
					request.adView.clickUrl = ad.getJSONObject("ad").getString("clk");
					request.adView.imageView = new ImageView(request.adView.context);
					request.adView.imageView.setLayoutParams(new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		            request.adView.imageView.setVisibility(View.VISIBLE);
		            
		            if(request.adView.imageView != null){
		            	request.adView.addView((View)request.adView.imageView);
		            	
		            	AdConfigManager.getInstance().loadImage(request.adView.imageUrl, request.adView.imageView, new ViewImageListener(request.adView));
		            }
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
	        	request.adView.setOnClickListener(new ViewClickListener(request.adView));
				// If the image has not loaded yet, new Handler() binds to the calling thread's
				// looper and the state is checked again after 2000 ms.
				if(request.adView.imageLoaded){
					//notify success
					if(request.handler != null)
						request.handler.sendMessage(Message.obtain(request.handler, 1, request.adView));	
					
				}else{
					//wait
					new Handler().postDelayed(new DelayedCheckRunnable(request), 2000);
				}
			}catch(Exception e){
	        	//notify error
				AdLogger.getInstance().logException(request.getClass(), e);
	        	// loading was already cleared above, so this differs from notifyFailed only in
	        	// sending no obj with the -1.
	        	if(request.handler != null)
	        		request.handler.sendMessage(Message.obtain(request.handler, -1));
	        }			
		}catch(Exception e){
			AdLogger.getInstance().logException(getClass(), e);
			
			request.notifyFailed();
		}
	}

}
