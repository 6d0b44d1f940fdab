/*
 * Receives replies to tracking requests and reads the message code without acting on it.
 */
package com.rentanix.adlib.tracking;

import android.os.Handler;
import android.os.Message;

final class TrackingHandler extends Handler
{
	@Override
	public final void handleMessage( final Message msg )
	{
		final int _what = msg.what;
	}
}
