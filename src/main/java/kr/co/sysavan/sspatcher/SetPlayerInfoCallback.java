package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

/**
 * On success, applies only the values that were sent, in memory only. SSAPI_PLAYER_INFO_NAME in
 * preferences keeps the old name, and a null argument leaves that field unchanged. A failure
 * calls the listener's onFailure.
 */
final class SetPlayerInfoCallback implements ResponseListener
{
	final SsApiClient		owner;
	final String			newName;
	final String			newEmail;
	final OnFailureListener	callback;

	SetPlayerInfoCallback( SsApiClient owner, String newName, String newEmail, OnFailureListener callback )
	{
		this.owner = owner;
		this.newName = newName;
		this.newEmail = newEmail;
		this.callback = callback;
	}

	@Override
	public final void onResponse( boolean success, String data )
	{
		JSONObject json = null;
		String result = "";
		if ( success && data != null )
		{
			try
			{
				json = new JSONObject( data );
				if ( json.optBoolean( "success", false ) )
				{
					if ( newName != null )
					{
						owner.playerName = newName;
					}
					if ( newEmail != null )
					{
						owner.email = newEmail;
					}
					return;
				}
				if ( !json.isNull( "message" ) )
				{
					result = json.getString( "message" );
					callback.onFailure();
					return;
				}
			}
			catch ( Exception e )
			{
			}
		}
		result = String.format( "error" );
		callback.onFailure();
	}
}
