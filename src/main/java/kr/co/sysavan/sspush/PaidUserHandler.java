/*
 * Property listener that passes a change of the "paid_user" property, matched ignoring case, to
 * PushSettings.onPaidUserChanged and ignores every other property name.
 */
package kr.co.sysavan.sspush;

import android.content.Context;

import kr.co.sysavan.sspatcher.AppPropertyListener;

final class PaidUserHandler implements AppPropertyListener
{
	@Override
	public final void onPropertyChanged(Context context, String propertyName)
	{
		if ("paid_user".equalsIgnoreCase(propertyName))
		{
			PushSettings.onPaidUserChanged(context);
		}
	}
}
