/*
 * Turns an event apply reply into a count: a 2xx body whose success field is true reports (true,
 * count), and every other outcome reports (false, 0).
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

/**
 * Reports the apply count of a reply with success=true; every other outcome reports (false, 0).
 */
final class EventApplyCallback implements ResponseListener
{
	final SsApiClient	owner;
	final CountCallback	callback;

	EventApplyCallback( SsApiClient owner, CountCallback callback )
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onResult( boolean success, String data )
	{
		try
		{
			if ( success && data != null )
			{
				JSONObject json = new JSONObject( data );
				// A body without success true, or one that fails to parse and is caught below,
				// falls through to (false, 0).
				if ( json.optBoolean( "success", false ) )
				{
					// optInt gives 0 when the reply has no count field.
					callback.onResult( true, json.optInt( "count" ) );
					return;
				}
			}
		}
		catch ( Exception e )
		{
		}
		callback.onResult( false, 0 );
	}
}
