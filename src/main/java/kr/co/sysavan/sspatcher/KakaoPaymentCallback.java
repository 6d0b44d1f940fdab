/*
 * Reduces a payment reply to one boolean. It is true only when the request succeeded and the JSON
 * body has success true; a failed request, null body, parse error or missing flag all fall through
 * to false.
 */
package kr.co.sysavan.sspatcher;

import org.json.JSONObject;

final class KakaoPaymentCallback implements ResponseListener
{
	final SsApiClient		owner;
	final PaymentListener	callback;

	KakaoPaymentCallback( SsApiClient owner, PaymentListener callback )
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
