/*
 * Client for the patcher server's player, meta, counter, event and payment endpoints. Each request
 * method checks connectivity through PatcherManager, builds a URL from baseUrl plus a list of
 * name/value params, and hands both with a ResponseListener to a new HttpPostTask run on
 * ExecutorFactory's executor. Credentials live in package-visible fields that those listener
 * classes write directly; the register and login listeners also persist all but email in the
 * SSApiPreference file. Without setApplication, preference reads return null and writes are
 * skipped. A register call, or its cached path, has to fill the keys before the calls that send
 * privateKey or publicKey.
 */
package kr.co.sysavan.sspatcher;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public final class SsApiClient
{
	/**
	 * Created lazily by getInstance; the constructor is also public, so separate instances with
	 * their own field state can exist.
	 */
	private static SsApiClient					instance							= null;

	private static Handler						handler								= new Handler();
	private static String						logTag								= "ssapi";

	/**
	 * Credential cache filled by the register fast paths and by the listener classes; null until
	 * one of them runs, and again after clearCredentials.
	 */
	String										publicKey							= null;
	String										privateKey							= null;
	String										playerName							= null;
	String										email								= null;
	String										realm								= null;

	private Application							application							= null;
	/**
	 * Prefix of every request URL; the formatted paths all begin with a slash, so the base must
	 * not end with one.
	 */
	private String								baseUrl								= null;

	/**
	 * The one preferences file that readPref, putPref and removePref open, in private mode, on
	 * each call.
	 */
	private static String						prefsName							= "SSApiPreference";

	public SsApiClient()
	{
		baseUrl = "https://api.patcher.example";
	}

	/**
	 * Returns the stored string, or null when the key is absent or no Application is set; the
	 * register methods treat null as "not registered yet".
	 */
	private String readPref( String key )
	{
		String res = null;
		if ( application != null )
		{
			SharedPreferences pref = application.getSharedPreferences( prefsName, Context.MODE_PRIVATE );
			if ( pref != null )
			{
				res = pref.getString( key, null );
			}
		}
		return res;
	}

	/**
	 * Does nothing without an Application. commit() writes synchronously, so the value is stored
	 * before the caller's next step, such as a listener callback, runs.
	 */
	public void putPref( String key, String value )
	{
		if ( application != null )
		{
			SharedPreferences pref = application.getSharedPreferences( prefsName, Context.MODE_PRIVATE );
			if ( pref != null )
			{
				SharedPreferences.Editor edit = pref.edit();
				if ( edit != null )
				{
					edit.putString( key, value );
					edit.commit();
				}
			}
		}
	}

	/**
	 * The contains check avoids opening an editor and committing when the key is already absent.
	 */
	private void removePref( String key )
	{
		if ( application != null )
		{
			SharedPreferences pref = application.getSharedPreferences( prefsName, Context.MODE_PRIVATE );
			if ( pref != null && pref.contains( key ) )
			{
				SharedPreferences.Editor edit = pref.edit();
				if ( edit != null )
				{
					edit.remove( key );
					edit.commit();
				}
			}
		}
	}

	/**
	 * Creates the shared client on the first call and returns that same object afterwards.
	 */
	public static SsApiClient getInstance()
	{
		if ( instance == null )
		{
			instance = new SsApiClient();
		}
		return instance;
	}

	public void setApplication( Application application )
	{
		this.application = application;
	}

	// Switches the API base URL between plain http and https
	private void setUseHttp( boolean useHttp )
	{
		if ( useHttp )
		{
			baseUrl = "http://api.patcher.example";
		}
		else
		{
			baseUrl = "https://api.patcher.example";
		}
	}

	/**
	 * Fast path: when keys and realm are already stored, they are loaded into the fields and the
	 * callback gets (true, false) without a request; false matches the "new" flag
	 * FacebookRegisterCallback reports for an existing account. Otherwise, being offline gives
	 * (false, false), and being online posts realm and device_id to /player/register/ for
	 * RegisterFlagCallback to handle.
	 */
	public void registerDevice( String realm, final FlagCallback callback )
	{
		final String publicKey = readPref( "SSAPI_PUBLIC_KEY" );
		final String privateKey = readPref( "SSAPI_PRIVATE_KEY" );
		final String savedRealm = readPref( "SSAPI_REALM" );
		// All three stored values must be non-null; a partial set, such as a private key without a
		// realm, falls through to a fresh registration.
		if ( publicKey != null && privateKey != null && savedRealm != null )
		{
			this.publicKey = publicKey;
			this.privateKey = privateKey;
			this.realm = savedRealm;
			this.playerName = readPref( "SSAPI_PLAYER_INFO_NAME" );
			Logger.debug( logTag, "Already registered. Call listener with local data, user_id=" + this.playerName );
			callback.onResult( true, false );
		}
		else
		{
			if ( !PatcherManager.isNetworkConnected( application ) )
			{
				callback.onResult( false, false );
			}
			else
			{
				// The device id is generated once through DeviceUdid and persisted, so later
				// registrations and requests send the same value; clearCredentials keeps it.
				String deviceId = readPref( "SSAPI_DEVICE_ID" );
				if ( deviceId == null )
				{
					deviceId = DeviceUdid.getUdid( application.getApplicationContext() );
					putPref( "SSAPI_DEVICE_ID", deviceId );
				}
				HttpPostTask task = null;
				String url = "";
				List<RequestParam> params = null;
				try
				{
					url = String.format( "%s/player/register/", baseUrl );
					params = new ArrayList<RequestParam>();
					params.add( new NameValuePair( "realm", realm ) );
					params.add( new NameValuePair( "device_id", deviceId ) );
				}
				catch ( Exception e )
				{
				}
				task = new HttpPostTask( this );
				task.setRequest( url, params, new RegisterFlagCallback( this, callback ) );
				task.execute( ExecutorFactory.getExecutor() );
			}
		}
	}

	/**
	 * Follows the registerDevice flow, but the fast path also needs a stored SSAPI_KAKAO_USERID.
	 * The request carries user_id, access_token, client_id and sdkver; the device id is read or
	 * created here but is not among the sent params.
	 */
	public void registerKakao( String realm, final String userId, final String accessToken, final String clientId, String sdkVersion, final FlagCallback callback )
	{
		final String publicKey = readPref( "SSAPI_PUBLIC_KEY" );
		final String privateKey = readPref( "SSAPI_PRIVATE_KEY" );
		final String savedRealm = readPref( "SSAPI_REALM" );
		final String kakaoUserId = readPref( "SSAPI_KAKAO_USERID" );
		if ( publicKey != null && privateKey != null && savedRealm != null && kakaoUserId != null )
		{
			this.publicKey = publicKey;
			this.privateKey = privateKey;
			this.realm = savedRealm;
			this.playerName = readPref( "SSAPI_PLAYER_INFO_NAME" );
			Logger.debug( logTag, "Already registered. Call listener with local data, user_id=" + this.playerName );
			callback.onResult( true, false );
		}
		else
		{
			if ( !PatcherManager.isNetworkConnected( application ) )
			{
				callback.onResult( false, false );
			}
			else
			{
				String deviceId = readPref( "SSAPI_DEVICE_ID" );
				if ( deviceId == null )
				{
					deviceId = DeviceUdid.getUdid( application.getApplicationContext() );
					putPref( "SSAPI_DEVICE_ID", deviceId );
				}
				HttpPostTask task = null;
				String url = "";
				List<RequestParam> params = null;
				try
				{
					url = String.format( "%s/player/connect/kakao/register/", baseUrl );
					params = new ArrayList<RequestParam>();
					params.add( new NameValuePair( "realm", realm ) );
					params.add( new NameValuePair( "user_id", userId ) );
					params.add( new NameValuePair( "access_token", accessToken ) );
					params.add( new NameValuePair( "client_id", clientId ) );
					params.add( new NameValuePair( "sdkver", sdkVersion ) );
				}
				catch ( Exception e )
				{
				}
				task = new HttpPostTask( this );
				task.setRequest( url, params, new RegisterCallback( this, userId, callback ) );
				task.execute( ExecutorFactory.getExecutor() );
			}
		}
	}

	/**
	 * Follows the registerKakao flow without sdkver, keyed on SSAPI_FACEBOOK_USERID.
	 * FacebookRegisterCallback stores that id on success, so the next call returns (true, false)
	 * from preferences.
	 */
	public void registerFacebook( String realm, final String userId, final String accessToken, final String clientId, final FlagCallback callback )
	{
		final String publicKey = readPref( "SSAPI_PUBLIC_KEY" );
		final String privateKey = readPref( "SSAPI_PRIVATE_KEY" );
		final String savedRealm = readPref( "SSAPI_REALM" );
		final String facebookUserId = readPref( "SSAPI_FACEBOOK_USERID" );
		// The stored Facebook user id only has to exist; it is not compared with the userId
		// argument.
		if ( publicKey != null && privateKey != null && savedRealm != null && facebookUserId != null )
		{
			this.publicKey = publicKey;
			this.privateKey = privateKey;
			this.realm = savedRealm;
			this.playerName = readPref( "SSAPI_PLAYER_INFO_NAME" );
			Logger.debug( logTag, "Already registered. Call listener with local data, user_id=" + this.playerName );
			callback.onResult( true, false );
		}
		else
		{
			if ( !PatcherManager.isNetworkConnected( application ) )
			{
				Logger.debug( logTag, "network is not activated." );
				callback.onResult( false, false );
			}
			else
			{
				String deviceId = readPref( "SSAPI_DEVICE_ID" );
				if ( deviceId == null )
				{
					deviceId = DeviceUdid.getUdid( application.getApplicationContext() );
					putPref( "SSAPI_DEVICE_ID", deviceId );
				}
				Logger.debug( logTag, String.format( "device id = %s", deviceId ) );

				HttpPostTask task = null;
				String url = "";
				List<RequestParam> params = null;
				try
				{
					url = String.format( "%s/player/connect/facebook/register/", baseUrl );
					params = new ArrayList<RequestParam>();
					params.add( new NameValuePair( "realm", realm ) );
					params.add( new NameValuePair( "user_id", userId ) );
					params.add( new NameValuePair( "access_token", accessToken ) );
					params.add( new NameValuePair( "client_id", clientId ) );
				}
				catch ( Exception e )
				{
				}
				task = new HttpPostTask( this );
				task.setRequest( url, params, new FacebookRegisterCallback( this, userId, callback ) );
				task.execute( ExecutorFactory.getExecutor() );
			}
		}
	}

	/**
	 * Posts realm, email, password and device_id to /player/login/, where LoginCallback stores
	 * keys, realm and name on success. When offline, or when building the params throws, it
	 * returns without sending anything.
	 */
	private void loginPlayer( final String realm, final String email, final String password, final OnStartListener callback )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			return;
		}
		HttpPostTask task = null;
		String url;
		List<RequestParam> params;
		String deviceId = readPref( "SSAPI_DEVICE_ID" );
		if ( deviceId == null )
		{
			deviceId = DeviceUdid.getUdid( application.getApplicationContext() );
			putPref( "SSAPI_DEVICE_ID", deviceId );
		}
		try
		{
			url = String.format( "%s/player/login/", baseUrl );
			params = new ArrayList<RequestParam>();
			params.add( new NameValuePair( "realm", realm ) );
			params.add( new NameValuePair( "email", email ) );
			params.add( new NameValuePair( "password", password ) );
			params.add( new NameValuePair( "device_id", deviceId ) );
		}
		catch ( Exception e )
		{
			return;
		}
		task = new HttpPostTask( this );
		task.setRequest( url, params, new LoginCallback( this, callback ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * publicKey goes into the query string as given, and key URI-encoded. A null publicKey field
	 * formats as the text "null".
	 */
	public void getMeta( final String key, final MetaValueListener listener )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			listener.onResult( false, null );
			return;
		}
		HttpPostTask task = null;
		// Params are null because everything travels in the query string; ValueResultCallback
		// receives the reply.
		String url = String.format( "%s/player/get_meta?public_key=%s&key=%s", baseUrl, publicKey, Uri.encode( key ) );
		task = new HttpPostTask( this );
		task.setRequest( url, null, new ValueResultCallback( this, listener ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * The counter name goes into the path unencoded. getCounter and incrementCounter use the same
	 * URL and differ only in that this one passes null params.
	 */
	public void getCounter( final String counterName, final CounterGetListener listener )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			listener.onResult( false, counterName, null );
			return;
		}

		HttpPostTask task = null;
		String url;
		url = String.format( "%s/counter/%s", baseUrl, counterName );
		task = new HttpPostTask( this );
		task.setRequest( url, null, new GetCounterCallback( this, listener, counterName ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	public void incrementCounter( final String counterName, final CounterIncrementListener listener )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			listener.onResult( false, counterName, null );
			return;
		}

		HttpPostTask task = null;
		String url;
		List<RequestParam> params;

		url = String.format( "%s/counter/%s", baseUrl, counterName );
		params = new ArrayList<RequestParam>();
		// String.format("%d", 1) yields "1", so each call asks for an increment of exactly one.
		params.add( new NameValuePair( "value", String.format( "%d", 1 ) ) );
		task = new HttpPostTask( this );
		task.setRequest( url, params, new IncrementCounterCallback( this, listener, counterName ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * Reads a meta key through /player/connect/kakao/meta/, identified by user_id and client_id
	 * rather than the stored keys. The tag is handed back to the listener on the offline and error
	 * paths so callers can match replies.
	 */
	public void getKakaoMeta( final String userId, final String clientId, final String key, final String tag, final MetaGetListener listener )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			listener.onResult( false, null, tag );
			return;
		}
		HttpPostTask task = null;
		String url;
		List<RequestParam> params;
		try
		{
			url = String.format( "%s/player/connect/kakao/meta/", baseUrl );
			params = new ArrayList<RequestParam>();
			params.add( new NameValuePair( "key", key ) );
			params.add( new NameValuePair( "user_id", userId ) );
			params.add( new NameValuePair( "client_id", clientId ) );
			// Blank tags are omitted: null, "" and "  " all skip _tag, while " a " is sent
			// untrimmed.
			if ( tag != null && tag.trim().length() > 0 )
			{
				params.add( new NameValuePair( "_tag", tag ) );
			}
		}
		catch ( Exception e )
		{
			listener.onResult( false, null, tag );
			return;
		}
		task = new HttpPostTask( this );
		task.setRequest( url, params, new JsonTagCallback( this, listener, tag ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * Counterpart of getKakaoMeta with the same params; only the endpoint and the reply handler,
	 * JsonTagResultCallback, differ.
	 */
	public void getFacebookMeta( final String userId, final String clientId, final String key, final String tag, final MetaGetListener listener )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			listener.onResult( false, null, tag );
			return;
		}
		HttpPostTask task = null;
		String url;
		List<RequestParam> params;
		try
		{
			url = String.format( "%s/player/connect/facebook/meta/", baseUrl );
			params = new ArrayList<RequestParam>();
			params.add( new NameValuePair( "key", key ) );
			params.add( new NameValuePair( "user_id", userId ) );
			params.add( new NameValuePair( "client_id", clientId ) );
			if ( tag != null && tag.trim().length() > 0 )
			{
				params.add( new NameValuePair( "_tag", tag ) );
			}
		}
		catch ( Exception e )
		{
			listener.onResult( false, null, tag );
			return;
		}
		task = new HttpPostTask( this );
		task.setRequest( url, params, new JsonTagResultCallback( this, listener, tag ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * Writes value under key, authenticated by privateKey, and adds _tag and operator only when
	 * they are non-blank. getkey is always sent and is also passed to JsonSuccessCallback; it
	 * defaults to key and is replaced by a non-blank alterKey.
	 */
	public void setMeta( final String key, final String value, final String tag, final String alterKey, final String operator, final MetaSetListener listener )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			listener.onResult( false, null, tag );
			return;
		}
		HttpPostTask task = null;
		String url;
		List<RequestParam> params;
		String getkey = key;
		try
		{
			url = String.format( "%s/player/set_meta/", baseUrl );
			params = new ArrayList<RequestParam>();
			params.add( new NameValuePair( "value", value ) );
			params.add( new NameValuePair( "private_key", privateKey ) );
			params.add( new NameValuePair( "key", key ) );

			if ( tag != null && tag.trim().length() > 0 )
			{
				params.add( new NameValuePair( "_tag", tag ) );
			}
			// Example: key "gold" with alterKey "  " sends getkey "gold"; with alterKey
			// "gold_sum", it sends getkey "gold_sum" while key stays "gold".
			if ( alterKey != null && alterKey.trim().length() > 0 )
			{
				getkey = alterKey;
			}
			if ( operator != null && operator.trim().length() > 0 )
			{
				params.add( new NameValuePair( "operator", operator ) );
			}
			params.add( new NameValuePair( "getkey", getkey ) );
		}
		catch ( Exception e )
		{
			listener.onResult( false, null, tag );
			return;
		}
		task = new HttpPostTask( this );
		task.setRequest( url, params, new JsonSuccessCallback( this, getkey, listener, tag ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * Minimal form of setMeta with only value, private_key and key; SetMetaCallback reduces the
	 * reply to a single boolean.
	 */
	public void setMetaValue( final String key, final String value, final MetaUpdateListener listener )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			listener.onResult( false );
			return;
		}
		HttpPostTask task = null;
		String url;
		List<RequestParam> params;
		try
		{
			url = String.format( "%s/player/set_meta/", baseUrl );
			params = new ArrayList<RequestParam>();
			params.add( new NameValuePair( "value", value ) );
			params.add( new NameValuePair( "private_key", privateKey ) );
			params.add( new NameValuePair( "key", key ) );
		}
		catch ( Exception e )
		{
			listener.onResult( false );
			return;
		}
		task = new HttpPostTask( this );
		task.setRequest( url, params, new SetMetaCallback( this, listener ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * Removes a meta key through /player/clear_meta/, using the same blank-tag rule as setMeta.
	 * The tag goes to KeyedResultCallback, and to the listener when offline.
	 */
	public void clearMeta( final String key, final String tag, final ClearMetaListener listener )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			listener.onResult( false, tag );
			return;
		}
		HttpPostTask task = null;
		String url;
		List<RequestParam> params = new ArrayList<RequestParam>();
		params.add( new NameValuePair( "private_key", privateKey ) );
		params.add( new NameValuePair( "key", key ) );
		if ( tag != null && tag.trim().length() > 0 )
		{
			params.add( new NameValuePair( "_tag", tag ) );
		}
		url = String.format( "%s/player/clear_meta/", baseUrl );
		task = new HttpPostTask( this );
		task.setRequest( url, params, new KeyedResultCallback( this, listener, tag ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * Prefers the in-memory key and falls back to preferences, so it returns the persisted key
	 * even before a register call has loaded the fields; after clearCredentials, it returns null.
	 */
	public String getPrivateKey()
	{
		return ( privateKey == null ) ? readPref( "SSAPI_PRIVATE_KEY" ) : privateKey;
	}

	private String getPublicKey()
	{
		return ( publicKey == null ) ? readPref( "SSAPI_PUBLIC_KEY" ) : publicKey;
	}

	/**
	 * Uses the same field-then-preferences fallback as getPrivateKey; no preference key holds the
	 * email, so email has no such fallback.
	 */
	public String getPlayerName()
	{
		return ( playerName == null ) ? readPref( "SSAPI_PLAYER_INFO_NAME" ) : playerName;
	}

	/**
	 * Replaces the four credential fields in memory only, leaving preferences untouched, and
	 * resets email to "" rather than null.
	 */
	private void setCredentials( String realm, String privateKey, String publicKey, String playerName )
	{
		this.realm = realm;
		this.privateKey = privateKey;
		this.publicKey = publicKey;
		this.playerName = playerName;
		this.email = "";
	}

	/**
	 * Logs out locally by nulling all five fields and removing the stored keys, realm, name and
	 * both platform user ids, so the next register call cannot take the fast path. SSAPI_DEVICE_ID
	 * is kept.
	 */
	public void clearCredentials()
	{
		this.publicKey = null;
		this.privateKey = null;
		this.playerName = null;
		this.email = null;
		this.realm = null;
		removePref( "SSAPI_PUBLIC_KEY" );
		removePref( "SSAPI_PRIVATE_KEY" );
		removePref( "SSAPI_REALM" );
		removePref( "SSAPI_PLAYER_INFO_NAME" );
		removePref( "SSAPI_KAKAO_USERID" );
		removePref( "SSAPI_FACEBOOK_USERID" );
	}

	/**
	 * Requests /player/get_info with publicKey in the query; GetPlayerInfoCallback refreshes
	 * playerName and email in memory.
	 */
	private void fetchPlayerInfo( final OnCancelListener callback )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			return;
		}
		String url = String.format( "%s/player/get_info?public_key=%s", baseUrl, publicKey );
		HttpPostTask task = new HttpPostTask( this );
		task.setRequest( url, null, new GetPlayerInfoCallback( this, callback ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * Only non-null arguments become params, and the current password is sent as old_password.
	 * SetPlayerInfoCallback gets newName and newEmail so it can apply the same subset to the
	 * fields.
	 */
	private void updatePlayerInfo( final String newName, final String newEmail, final String newPassword, final String password, final OnFailureListener callback )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			return;
		}
		HttpPostTask task = null;
		String url;
		List<RequestParam> params;
		url = String.format( "%s/player/set_info/", baseUrl );
		params = new ArrayList<RequestParam>();
		params.add( new NameValuePair( "private_key", privateKey ) );
		if ( newName != null )
		{
			params.add( new NameValuePair( "name", newName ) );
		}
		if ( newEmail != null )
		{
			params.add( new NameValuePair( "email", newEmail ) );
		}
		if ( newPassword != null )
		{
			params.add( new NameValuePair( "password", newPassword ) );
		}
		if ( password != null )
		{
			params.add( new NameValuePair( "old_password", password ) );
		}
		task = new HttpPostTask( this );
		task.setRequest( url, params, new SetPlayerInfoCallback( this, newName, newEmail, callback ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * Posts private_key and device_id to /player/unregister/, first creating and storing a device
	 * id if none exists; ClearKeysCallback handles the reply.
	 */
	private void unregisterPlayer( final OnReadyListener callback )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			return;
		}
		HttpPostTask task;
		String url = "";
		List<RequestParam> params;
		try
		{
			url = String.format( "%s/player/unregister/", baseUrl );
			String deviceId = readPref( "SSAPI_DEVICE_ID" );
			if ( deviceId == null )
			{
				deviceId = DeviceUdid.getUdid( application.getApplicationContext() );
				putPref( "SSAPI_DEVICE_ID", deviceId );
			}
			params = new ArrayList<RequestParam>();
			params.add( new NameValuePair( "private_key", privateKey ) );
			params.add( new NameValuePair( "device_id", deviceId ) );
		}
		catch ( Exception e )
		{
			return;
		}
		task = new HttpPostTask( this );
		task.setRequest( url, params, new ClearKeysCallback( this, callback ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * Applies event eventId for this player and reports (false, 0) when offline; for_public_key
	 * and for_name_key are sent only when non-null.
	 */
	private void applyEvent( final int eventId, final String _public_key, final String handle, final CountCallback callback )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			callback.onResult( false, 0 );
			return;
		}
		HttpPostTask task;
		String url;
		List<RequestParam> params;
		url = String.format( "%s/event/apply/", baseUrl );

		// getRawOffset is in milliseconds and ignores daylight saving; dividing by 1000 gives
		// seconds, and %+d forces a sign. For example, UTC+9 gives 32400000 / 1000 = "+32400",
		// UTC-5 gives "-18000" and UTC gives "+0".
		String tzOffset = String.format( "%+d", TimeZone.getDefault().getRawOffset() / 1000 );
		params = new ArrayList<RequestParam>();
		params.add( new NameValuePair( "tz_offset", tzOffset ) );
		params.add( new NameValuePair( "private_key", privateKey ) );
		params.add( new NameValuePair( "event_id", String.format( "%d", eventId ) ) );
		if ( _public_key != null )
		{
			params.add( new NameValuePair( "for_public_key", _public_key ) );
		}
		if ( handle != null )
		{
			params.add( new NameValuePair( "for_name_key", handle ) );
		}

		task = new HttpPostTask( this );
		task.setRequest( url, params, new EventApplyCallback( this, callback ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * Requests /event/check/<eventId>/ with publicKey in the query; EventCheckCallback handles the
	 * reply.
	 */
	private void checkEvent( final int eventId, final OnCompleteListener callback )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			return;
		}
		String url = String.format( "%s/event/check/%d/?public_key=%s", baseUrl, eventId, publicKey );
		HttpPostTask task = new HttpPostTask( this );
		task.setRequest( url, null, new EventCheckCallback( this, callback ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * Uses the same endpoint as applyEvent, but private_key, event_id and tz_offset travel in the
	 * query string with null params, and no target public key or handle can be given.
	 */
	public void applyEventQuery( final int eventId, final CountCallback callback )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			callback.onResult( false, 0 );
			return;
		}
		String tzOffset = String.format( "%+d", TimeZone.getDefault().getRawOffset() / 1000 );
		String url = String.format( "%s/event/apply/?private_key=%s&event_id=%d&tz_offset=%s", baseUrl, privateKey, eventId, tzOffset );
		HttpPostTask task = new HttpPostTask( this );
		task.setRequest( url, null, new EventApplyCallback( this, callback ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * String.valueOf(all) sends "true" or "false", and a null publicKey or realm formats as the
	 * text "null"; CountListCallback receives the reply.
	 */
	public void listEvents( boolean all, final EventListListener callback )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			callback.onResult( false, null );
			return;
		}
		String tzOffset = String.format( "%+d", TimeZone.getDefault().getRawOffset() / 1000 );
		String url = String.format( "%s/event/?public_key=%s&realm=%s&tz_offset=%s&all=%s", baseUrl, publicKey, realm, tzOffset, String.valueOf( all ) );
		HttpPostTask task = new HttpPostTask( this );
		task.setRequest( url, null, new CountListCallback( this, callback ) );
		task.execute( ExecutorFactory.getExecutor() );
	}

	/**
	 * Posts the payment details to /player/connect/kakao/payment/, where KakaoPaymentCallback
	 * reports true only for a reply with success true. Being offline or an exception while
	 * building the params reports false without sending.
	 */
	public void connectKakaoPayment( String userId, String clientId, String orderId, String productId, String price, String paymentCurrency, String countryIso, final PaymentListener callback )
	{
		if ( !PatcherManager.isNetworkConnected( application ) )
		{
			callback.onResult( false );
			return;
		}
		String url;
		List<RequestParam> params;
		try
		{
			url = String.format( "%s/player/connect/kakao/payment/", baseUrl );
			params = new ArrayList<RequestParam>();
			params.add( new NameValuePair( "user_id", userId ) );
			params.add( new NameValuePair( "client_id", clientId ) );
			params.add( new NameValuePair( "platform", orderId ) );
			params.add( new NameValuePair( "os", productId ) );
			params.add( new NameValuePair( "price", price ) );
			params.add( new NameValuePair( "currency", paymentCurrency ) );
			params.add( new NameValuePair( "country_iso", countryIso ) );
		}
		catch ( Exception e )
		{
			callback.onResult( false );
			return;
		}
		HttpPostTask task = new HttpPostTask( this );
		task.setRequest( url, params, new KakaoPaymentCallback( this, callback ) );
		task.execute( ExecutorFactory.getExecutor() );
	}
}
