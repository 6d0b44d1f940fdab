/*
 * Handles the reply to the Facebook register request by parsing the JSON body and copying keys,
 * name and realm into the SsApiClient fields. It then persists them with the Facebook user id and
 * passes success and the server's "new" flag to the FlagCallback. A failed request, a null body or
 * unparseable JSON reports (false, false) and writes no preferences.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookRegisterCallback implements ResponseListener
{
	final SsApiClient	owner;
	final String		facebookUserId;
	final FlagCallback	callback;

	FacebookRegisterCallback( SsApiClient owner, String facebookUserId, FlagCallback callback )
	{
		this.owner = owner;
		this.facebookUserId = facebookUserId;
		this.callback = callback;
	}

	@Override
	public final void onResponse( boolean success, String data )
	{
		JSONObject json = null;
		boolean created = false;
		if ( success && data != null )
		{
			try
			{
				json = new JSONObject( data );
				// optString stores "" for a missing key, so a reply without public_key still takes
				// the success branch with an empty key.
				owner.publicKey = json.optString( "public_key" );
				owner.privateKey = json.optString( "private_key" );
				owner.playerName = json.optString( "name" );
				owner.realm = json.optString( "realm" );
				// optBoolean gives false when "new" is absent, so a missing flag reads as an
				// existing account.
				created = json.optBoolean( "new" );
			}
			catch ( JSONException e )
			{
				json = null;
				e.printStackTrace();
			}
		}

		if ( json != null )
		{
			owner.putPref( "SSAPI_PUBLIC_KEY", owner.publicKey );
			owner.putPref( "SSAPI_PRIVATE_KEY", owner.privateKey );
			owner.putPref( "SSAPI_REALM", owner.realm );
			owner.putPref( "SSAPI_PLAYER_INFO_NAME", owner.playerName );
			owner.putPref( "SSAPI_FACEBOOK_USERID", facebookUserId );
			callback.onResult( true, created );
		}
		else
		{
			callback.onResult( false, false );
		}
	}
}
