/*
 * Plain holder of one native ad's fields, which parseAd fills; VideoAd and ImageAd extend it, and
 * some fields share a source key.
 */
package com.rentanix.adlib.nativead.model;

/**
 * One native ad as NativeAdManager.parseAd reads it.
 */
public class AdConfig {
	public String adId;
	public String placementId;
	public String title;
	public String subtitle;
	public String description;
	public String detailText;
	public String iconUrl;
	public String bannerImageUrl;
	public String imageUrl;
	public String clickUrl;
	public String impressionUrl;
	public String landingUrl;
	public String buttonText;
	public String backgroundColor;
	public int width;
	public int height;
	public int imageWidth;
	public int imageHeight;

	@Override
	public String toString() {
		// Prints the subclass name, id and title, for example "VideoAd[12, Sale]".
		return getClass().getSimpleName() + "[" + adId + ", " + title + "]";
	}
}
