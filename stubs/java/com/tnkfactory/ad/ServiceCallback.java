/*
 * Stand-in for the TNK ad SDK's ServiceCallback: the answer to a point query or purchase.
 */
package com.tnkfactory.ad;

import android.content.Context;

public abstract class ServiceCallback {
	public abstract void onReturn(Context context, Object result);
}
