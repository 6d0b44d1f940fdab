package com.rentanix.adlib.dravibex.view;

/**
 * 콜백 수신 Listener
 * 
 * @interface Name : ProgressListener
 *
 */
public interface ProgressListener {
	

	/**
	 * 콜백수신 메소드
	 * @param progress
	 */
	public void onProgress(int progress);
}
