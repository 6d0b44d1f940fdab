package com.rentanix.adlib;

/**
 * Listener to receive message when an advertisement is loaded or loading failed.
 * 광고가 로딩되었거나 로딩에 실패하였을 때 메시지를 전달받는 리스너.
 */
public interface AdEventListener {
	/**
	 * Called when an advertisement has loaded.
	 */
	void onAdReceived();
	/**
	 * Called when loading fails; no error code is passed.
	 */
	void onAdFailed();
}
