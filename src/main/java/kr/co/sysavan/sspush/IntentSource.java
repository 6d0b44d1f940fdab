/*
 * Contract for objects that report whether they are valid, ready and active, and that can build an
 * Intent.
 */
package kr.co.sysavan.sspush;

import android.content.Intent;

public interface IntentSource
{
	public boolean isValid();

	public boolean isReady();

	public boolean isActive();

	public Intent createIntent();
}
