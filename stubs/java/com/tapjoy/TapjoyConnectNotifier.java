/*
 * Stand-in for the Tapjoy SDK's TapjoyConnectNotifier (not part of this project).
 */
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();
	void connectFail();
}
