/*
 * Binds AdData items to NativeAdView rows of a list and starts or stops banner playback as rows
 * scroll in and out. bindAdView reuses a row's AdViewHolder from its tag, and recycleAdViews keeps
 * adViews in step with the ad views currently shown.
 */
package com.rentanix.adlib.manager.data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.rentanix.adlib.nativead.view.Banner;
import com.rentanix.adlib.nativead.widget.NativeAdView;

import java.util.ArrayList;

public final class NativeAdListAdapter{

	private AdViewHolder holder;

	private Context context;

	private NativeAdListAdapter(Context context){
		this.context = context;
	}

	/**
	 * A null convertView gets a new NativeAdView with a new holder set as its tag; a reused view
	 * must carry that tag. The item at index in adViewObjs must be an AdData. On failure the ad
	 * view is emptied and the row is still returned.
	 */
	private View bindAdView(int index, View convertView, ArrayList<Object> adViewObjs, int position, ViewGroup viewGroup){
		View ret = convertView;
		try{
			if (convertView == null) {
				ret = new NativeAdView(this.context, position, viewGroup);
				holder = new AdViewHolder(this);
				holder.adView = (NativeAdView) ret;
				ret.setTag(holder);
			}else{
				ret = (View) convertView;
				holder = (AdViewHolder) ret.getTag();
			}
			holder.adView.setAdsData((AdData) adViewObjs.get(index));

			return ret;
		}catch(Exception e){
			if(holder != null){
				if(holder.adView != null){
					holder.adView.removeAllViews();
				}
			}
			return ret;
		}
	}

	/**
	 * Works only at scroll state 0, the idle state of AbsListView.
	 */
	private void recycleAdViews(AbsListView listView, int scrollState){
		if(scrollState == 0){
			for(int i = 0; i < adViews.size(); i++){
				boolean isVisible = false;
				NativeAdView adv = (NativeAdView) adViews.get(i);
				for (int j = 0; j < listView.getChildCount(); j++) {
					if( adv == listView.getChildAt(j) ){
						isVisible = true;
						break;
					}
				}

				if(isVisible == false){
					try {
						if (adv.banner != null) {
							Banner banner = adv.banner;
							if (banner.controller != null) {
								banner.controller.stop();
							}
						}
					} catch (Exception e) {
					}

					// Stepping i back keeps the next element from being skipped after a removal.
					adViews.remove(i--);
				}
			}

			for(int i = 0; i < listView.getChildCount(); i++){
				View v = listView.getChildAt(i);
				if(v instanceof NativeAdView){
					NativeAdView adv = (NativeAdView) v;
					try {
						if (adv.banner != null) {
							Banner banner = adv.banner;
							if (banner.controller != null) {
								banner.controller.start();
							}
						}
					} catch (Exception e) {
					}
					// The contains check keeps each view in the list once.
					if(!adViews.contains(adv)){
						adViews.add((NativeAdView)v);
					}
				}
			}
		}

	}

	private ArrayList<NativeAdView> adViews = new ArrayList<NativeAdView>();

	private static void reset() {

	}
}
