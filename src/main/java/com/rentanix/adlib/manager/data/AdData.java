/*
 * Holds one parsed native ad: its kind (AdType.VIDEO, AdType.IMAGE, or 0 when neither), its
 * AdConfig and its placement id. Each getter returns null when adInfo is null.
 */
package com.rentanix.adlib.manager.data;

import com.rentanix.adlib.nativead.model.AdConfig;

public final class AdData{

	int adType;
	public AdConfig adInfo;
	public String placementId;

	private int getAdType(){
		return adType;
	}

	private String getTitle(){
		return adInfo != null ? adInfo.title : null;
	}

	private String getDescription(){
		return adInfo != null ? adInfo.description : null;
	}

	private String getIconUrl(){
		return adInfo != null ? adInfo.iconUrl : null;
	}

	private String getImageUrl(){
		return adInfo != null ? adInfo.imageUrl : null;
	}

	private String getClickUrl(){
		return adInfo != null ? adInfo.clickUrl : null;
	}
}
