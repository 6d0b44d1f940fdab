package kr.co.sysavan.sspatcher;

/**
 * Stores the device registration result in memory and in preferences, then reports it.
 */
final class RegisterFlagCallback extends RegisterCallback
{
	RegisterFlagCallback( SsApiClient owner, FlagCallback callback )
	{
		super( owner, null, callback );
	}
}
