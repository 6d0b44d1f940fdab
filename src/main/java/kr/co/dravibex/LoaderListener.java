/*
 * Callback pair for a finished load and for an AdErrorCode event.
 */
package kr.co.dravibex;

import com.rentanix.adlib.AdErrorCode;

public interface LoaderListener {
	public void onLoaded();
	public void onEvent(AdErrorCode errorCode);
}
