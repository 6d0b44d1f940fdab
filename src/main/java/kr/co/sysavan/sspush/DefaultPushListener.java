/*
 * A PushListener whose only effect comes after configuration, when it stores an empty launch
 * activity name through PushSettings; the init, register and unregister callbacks do nothing.
 */
package kr.co.sysavan.sspush;

import android.content.Context;

public class DefaultPushListener implements PushListener
{
	@Override
	public final void onInit(Context context)
	{
	}

	@Override
	public final void onConfigured(Context context, PushBuilder builder)
	{
		PushSettings.setLaunchActivity(context.getApplicationContext(), "");
	}

	@Override
	public final void onRegistered(Context context)
	{
	}

	@Override
	public final void onUnregistered(Context context)
	{
	}
}
