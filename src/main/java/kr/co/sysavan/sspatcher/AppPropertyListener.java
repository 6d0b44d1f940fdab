/*
 * Callback for AppProperty changes; it receives only the changed key, never the old or new value.
 */
package kr.co.sysavan.sspatcher;

import android.content.Context;

public interface AppPropertyListener {
	void onPropertyChanged(Context context, String key);
}
