package kr.co.sysavan.sspatcher;

/**
 * After a successful unregister, clears the stored credentials and calls the listener.
 */
final class ClearKeysCallback implements ResponseListener
{
	final SsApiClient		owner;
	final OnReadyListener	callback;

	ClearKeysCallback( SsApiClient owner, OnReadyListener callback )
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onResult( boolean success, String data )
	{
		if ( success )
		{
			owner.clearCredentials();
			callback.onReady();
		}
	}
}
