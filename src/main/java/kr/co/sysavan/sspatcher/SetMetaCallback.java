/*
 * Turns a set_meta reply into one boolean for the MetaUpdateListener. It is true only for a
 * successful request whose JSON has success true, and false for every other outcome, including
 * parse errors.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class SetMetaCallback implements ResponseListener
{
	final SsApiClient		owner;
	final MetaUpdateListener	callback;

	SetMetaCallback( SsApiClient owner, MetaUpdateListener callback )
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onResponse( boolean success, String data )
	{
		try
		{
			if ( success && data != null )
			{
				JSONObject json = new JSONObject( data );
				if ( json.optBoolean( "success", false ) )
				{
					callback.onResult( true );
					return;
				}
			}
		}
		catch ( Exception e )
		{
		}
		callback.onResult( false );
	}
}
