/*
 * Hands the raw reply body of a counter read, unparsed, to the CounterGetListener along with the
 * counter name; a failed request or null body gives (false, name, null).
 */
package kr.co.sysavan.sspatcher;

final class GetCounterCallback implements ResponseListener
{
	final SsApiClient owner;
	final CounterGetListener	callback;
	final String				counterName;

	GetCounterCallback( SsApiClient owner, CounterGetListener callback, String counterName )
	{
		this.owner = owner;
		this.callback = callback;
		this.counterName = counterName;
	}

	@Override
	public final void onResponse( boolean success, String data )
	{
		if ( success && data != null )
		{
			callback.onResult( true, counterName, data );
		}
		else
		{
			callback.onResult( false, counterName, null );
		}
	}

}
