/*
 * Stand-in for the Tapjoy SDK's TapjoySpendPointsNotifier (not part of this project).
 */
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);
	void getSpendPointsResponseFailed(String error);
}
