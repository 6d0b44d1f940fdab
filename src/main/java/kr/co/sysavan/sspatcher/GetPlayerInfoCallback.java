/*
 * Parses the player-info reply and copies its name and email into the SsApiClient fields, in
 * memory only. A failed request, null body or bad JSON leaves both unchanged, and a missing key
 * stores an empty string.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class GetPlayerInfoCallback implements ResponseListener
{
	final SsApiClient		owner;
	final OnCancelListener	callback;

	GetPlayerInfoCallback( SsApiClient owner, OnCancelListener callback )
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onResponse( boolean success, String data )
	{
		JSONObject json = null;
		if ( success && data != null )
		{
			try
			{
				json = new JSONObject( data );
				owner.playerName = json.optString( "name" );
				owner.email = json.optString( "email" );
			}
			catch ( Exception e )
			{
			}
		}
	}
}
