package com.rentanix.adlib;

/**
 * Listener to receive message when an advertisement is clicked.
 * 광고가 클릭되었을 때 메시지를 전달받는 리스너.
 */
public interface AdCallbackListener {
	/**
	 * Called on an ad click; no details of the click are passed.
	 */
	public void onEvent();
}
