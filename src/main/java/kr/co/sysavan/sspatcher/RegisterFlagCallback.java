package kr.co.sysavan.sspatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the device registration result in memory and in preferences, then reports it.
 */
final class RegisterFlagCallback implements ResponseListener
{
	final SsApiClient	owner;
	final FlagCallback	callback;

	RegisterFlagCallback( SsApiClient owner, FlagCallback callback )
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
				JSONObject json = new JSONObject( data );
				owner.publicKey = json.optString( "public_key" );
				owner.privateKey = json.optString( "private_key" );
				owner.playerName = json.optString( "name" );
				owner.realm = json.optString( "realm" );
				owner.putPref( "SSAPI_PUBLIC_KEY", owner.publicKey );
				owner.putPref( "SSAPI_PRIVATE_KEY", owner.privateKey );
				owner.putPref( "SSAPI_REALM", owner.realm );
				owner.putPref( "SSAPI_PLAYER_INFO_NAME", owner.playerName );
				callback.onResult( true, json.optBoolean( "new" ) );
				return;
			}
			catch ( JSONException e )
			{
				e.printStackTrace();
			}
		}
		callback.onResult( false, false );
	}
}
