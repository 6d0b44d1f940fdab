/*
 * Registration reply handler: on a parsable 2xx body it copies the keys, name and realm into the
 * client's fields and preferences, then reports whether the player is new; any other outcome
 * reports (false, false).
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores a registration result in memory and in preferences, with the Kakao user id when there is
 * one, then reports it.
 */
class RegisterCallback implements ResponseListener
{
	final SsApiClient	owner;
	final String		kakaoUserId;
	final FlagCallback	callback;

	RegisterCallback( SsApiClient owner, String kakaoUserId, FlagCallback callback )
	{
		this.owner = owner;
		this.kakaoUserId = kakaoUserId;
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
				// opt getters never throw, so a field missing from the reply overwrites the old
				// value with the opt default.
				owner.publicKey = json.optString( "public_key" );
				owner.privateKey = json.optString( "private_key" );
				owner.playerName = json.optString( "name" );
				owner.realm = json.optString( "realm" );
				owner.putPref( "SSAPI_PUBLIC_KEY", owner.publicKey );
				owner.putPref( "SSAPI_PRIVATE_KEY", owner.privateKey );
				owner.putPref( "SSAPI_REALM", owner.realm );
				owner.putPref( "SSAPI_PLAYER_INFO_NAME", owner.playerName );
				// A null id, as RegisterFlagCallback passes, leaves any stored Kakao id as it was.
				if ( kakaoUserId != null )
				{
					owner.putPref( "SSAPI_KAKAO_USERID", kakaoUserId );
				}
				// optBoolean gives false when the reply has no new field.
				callback.onResult( true, json.optBoolean( "new" ) );
				return;
			}
			catch ( JSONException e )
			{
				// Only the constructor above can throw, so a bad body leaves the client's fields
				// unchanged before reporting failure.
				e.printStackTrace();
			}
		}
		callback.onResult( false, false );
	}
}
