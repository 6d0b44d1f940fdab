package com.rentanix.adlib.nativead;

import android.content.Context;
import android.util.Log;

import com.rentanix.adlib.AdType;
import com.rentanix.adlib.AdlibCore;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.http.AdLogger;

import org.json.JSONObject;

public final class NativeAdLoader {
    public String mediaKey = null;
    public NativeAdListener adListener = null;
    public int mode = 0;	// 0:normal, 1:demo
    public boolean houseAd = false;

    public NativeAdLoader(Context applicationContext) {
        if(applicationContext==null){
            Log.e("ADLIB_SDK", "Context cannot be null.");
        }else{
            mediaKey = null;

            NativeAdManager.getInstance().context = applicationContext;
        }
    }

    public final void loadAd() {
        if (AdlibCore.getInstance().extendedMode){
            requestAd(3, 2);
        }else{
            requestAd(1, 2);
        }
    }
    
    public final void loadAdByType(int adType){
    	if (adType==AdType.TYPE_FULL){
       		if (AdlibCore.getInstance().extendedMode) {
       			requestAd(3, 4);
       		}else {
       			requestAd(1, 4);
       		}
       	}else if (adType==AdType.TYPE_PARTIAL){
        	if (AdlibCore.getInstance().extendedMode) {
        		requestAd(2, 4);
        	}else {
        		requestAd(1, 4);
        	}
        }else if (adType==AdType.TYPE_BASIC){
        	requestAd(1, 4);
        }
    }

    public final void requestAd(int type, int prod) {
        if(adListener==null){
            Log.e("ADLIB_SDK", "You must set ad listener before loading an ad.");
        }else{
            try {
                String url = AdConfigManager.getInstance().adConfig.getNativeAdUrl();

                switch (mode){
                    case 0: // normal
                        url = AdConfigManager.getInstance().adConfig.getNativeAdUrl();
                        break;
                    case 1: // demo
                        url = AdConfigManager.getInstance().adConfig.getDemoAdUrl();
                        if(url==null) url = "http://xad.adserver.example/ad/native/demo";
                        break;
                    default:
                        ;
                }
                if(url==null || url.equals("")){
                    adListener.onError(0);
                } else {
                    // Try to load an ad.
                    JSONObject req = new JSONObject();
                    req.put("adListener", adListener);
                    req.put("url", url);
                    req.put("mediaKey", mediaKey);
                    req.put("type", type);
                    req.put("prod", prod);
                    if(mode==1) {
                        req.put("isDemo", true);
                        if(prod==4){
                            req.put("count", 1);
                        } else {
                            req.put("count", 4);
                        }
                    } else req.put("count", 1);
                    req.put("isHouseAd", this.houseAd);
                    AdLogger.getInstance().debug(this.getClass(),"isInitializedConfig() : "+AdConfigManager.getInstance().initializedConfig);
                    if(AdConfigManager.getInstance().initializedConfig) {
                        NativeAdManager.getInstance().load(req);
                    } else {
                        if(mode==1){
                            NativeAdManager.getInstance().load(req);
                        } else {
                            adListener.onError(0);
                        }
                    }
                }
            } catch(Exception e) {
                adListener.onError(100);
                AdLogger.getInstance().logException(this.getClass(), e);
            }
        }
    }
}
