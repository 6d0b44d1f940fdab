/*
 * Carries a video ad's URLs and settings; the click listeners open the in-app player when type is
 * 1.
 */
package com.rentanix.adlib.nativead.model;

public final class VideoAd extends AdConfig {
	public String playUrl;
	public String reportUrl;
	public String clickUrl; // 비디오 블럭 클릭시
	public int priority;
	public int forceTime = 0;
	public int type = 0; // 1:인앱플레이어
	public String videoUrl;
	public String clickLandingUrl;
	public String btnText;
}
