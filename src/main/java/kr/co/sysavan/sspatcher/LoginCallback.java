/*
 * Handles the login reply. When the JSON has success true, it copies keys, realm and name into the
 * SsApiClient fields and persists the same four values under SSAPI_* keys; otherwise it logs the
 * server's message. Any exception is logged in its string form instead.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class LoginCallback implements ResponseListener
{
	final SsApiClient owner;
	final OnStartListener	callback;

	LoginCallback( SsApiClient owner, OnStartListener callback )
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onResponse( boolean success, String data )
	{
		try {
			if ( success && data != null )
			{
				JSONObject json = new JSONObject( data );
				if ( json.optBoolean( "success" ) )
				{
					owner.publicKey = json.optString( "public_key" );
					owner.privateKey = json.optString( "private_key" );
					owner.realm = json.optString( "realm" );
					owner.playerName = json.optString( "name" );

					owner.putPref( "SSAPI_PUBLIC_KEY", owner.publicKey );
					owner.putPref( "SSAPI_PRIVATE_KEY", owner.privateKey );
					owner.putPref( "SSAPI_REALM", owner.realm );
					owner.putPref( "SSAPI_PLAYER_INFO_NAME", owner.playerName );
				} else {
					// optString returns "" when message is absent, so an empty error line is
					// logged in that case.
					Logger.error("SSAPI", json.optString("message"));
				}
			}
		} catch(Exception ex) {
			Logger.error("SSAPI", String.valueOf(ex));
		}
	}
}
