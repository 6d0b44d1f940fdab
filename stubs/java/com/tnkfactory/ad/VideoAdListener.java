/*
 * Stand-in for the TNK ad SDK's VideoAdListener (see TnkSession).
 */
package com.tnkfactory.ad;

public interface VideoAdListener {
	void onVideoCompleted(boolean rewardItem);
}
