/*
 * Calls onComplete only when the request succeeded and the body's success field is true; any other
 * outcome, including an unparsable body, calls nothing.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

/**
 * Calls the listener when the event check succeeded.
 */
final class EventCheckCallback implements ResponseListener
{
	final SsApiClient			owner;
	final OnCompleteListener	callback;

	EventCheckCallback( SsApiClient owner, OnCompleteListener callback )
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onResult( boolean success, String data )
	{
		try
		{
			// new JSONObject throws on a malformed body, which the empty catch swallows.
			if ( success && data != null && new JSONObject( data ).optBoolean( "success", false ) )
			{
				callback.onComplete();
			}
		}
		catch ( Exception e )
		{
		}
	}
}
