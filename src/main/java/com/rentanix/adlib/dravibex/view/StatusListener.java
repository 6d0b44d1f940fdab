package com.rentanix.adlib.dravibex.view;

/**
 * 콜백 수신 Listener.
 * 
 * @interface Name : StatusListener
 *
 */
public interface StatusListener {
	/**
	 * 콜백수신 메소드.
	 * @param status
	 * @param msg
	 */
	public void onStatusChanged(int status, String msg);
}
