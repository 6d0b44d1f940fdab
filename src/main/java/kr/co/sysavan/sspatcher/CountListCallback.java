package kr.co.sysavan.sspatcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the event list (a JSON array) and reports the events that can still be applied: those that
 * allow multiple applies or were not applied yet. Entries that are not objects are dropped.
 */
final class CountListCallback implements ResponseListener
{
	final SsApiClient		owner;
	final EventListListener	callback;

	CountListCallback( SsApiClient owner, EventListListener callback )
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onResult( boolean success, String data )
	{
		if ( success && data != null )
		{
			try
			{
				JSONArray events = new JSONArray( data );
				JSONArray open = new JSONArray();
				for ( int i = 0; i < events.length(); i++ )
				{
					JSONObject event = events.optJSONObject( i );
					if ( event != null && ( event.optBoolean( "allow_multiple", false ) || event.optInt( "applied_count", 0 ) == 0 ) )
					{
						open.put( event );
					}
				}
				callback.onResult( true, open );
				return;
			}
			catch ( Exception e )
			{
			}
		}
		callback.onResult( false, null );
	}
}
