/*
 * Stand-in for the TNK ad SDK's TnkAdListener (see TnkSession).
 */
package com.tnkfactory.ad;

public interface TnkAdListener {
	void onClose(int type);

	void onFailure(int errCode);

	void onLoad();

	void onShow();
}
