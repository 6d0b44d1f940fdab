/*
 * Holds the display and delivery options of one push message. parse fills the fields from a JSON
 * string and uses the caller's title, message and icon values wherever a key is absent or the JSON
 * can't be read. toBundle copies every field into a Bundle under the same key names the JSON uses,
 * so the bundle reflects whatever parse last set.
 */
package kr.co.sysavan.sspush;

import android.os.Build;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushOptions
{
	// variables...
	public int largeIconResId = 0;
	public int smallIconResId = 0;
	/**
	 * Starts at -1; parse replaces it with smallIconColorDef on both its success and fallback
	 * paths.
	 */
	public int smallIconColor = -1;
	public String style = NotificationStyles.TXT;
	public String image = PushOptionValues.DEF;
	public String ticker = "";
	public String title = "";
	public String message = "";
	public String bigTitle = "";
	public String bigMessage = "";
	public String sound = PushOptionValues.SYS;
	public String vibrate = PushOptionValues.SYS;
	public String vibratePatterns = "";
	public String light = PushOptionValues.SYS;
	public String uid = "";
	public boolean ignoreIfEqual = false;
	public String expiredDate = "";
	public String includeCountries = "";
	public String excludeCountries = "";
	public String meta = "";
	public String touchEvent = PushOptionValues.DEF;
	public String touchEventData = "";
	public String minimumAppVersion = "";

	// getter/setter methods...
	public Bundle toBundle()
	{
		Bundle b = new Bundle();

		// int values
		b.putInt("large_icon_resid", this.largeIconResId);
		// The color is stored under "small_icon_color_value", a key that differs from the field
		// name.
		b.putInt("small_icon_resid", this.smallIconResId);
		b.putInt("small_icon_color_value", this.smallIconColor);

		// string values
		b.putString("style", this.style);
		b.putString("img", this.image);
		b.putString("ticker", this.ticker);
		b.putString("title", this.title);
		b.putString("msg", this.message);
		b.putString("big_title", this.bigTitle);
		b.putString("big_msg", this.bigMessage);
		b.putString("sound", this.sound);
		b.putString("vibrate", this.vibrate);
		b.putString("vibrate_patterns", this.vibratePatterns);
		b.putString("light", this.light);
		b.putString("uid", this.uid);
		b.putString("expired_date", this.expiredDate);
		b.putString("include_countries", this.includeCountries);
		b.putString("exclude_countries", this.excludeCountries);
		b.putString("meta", this.meta);
		b.putString("touch_evt", this.touchEvent);
		b.putString("touch_evt_data", this.touchEventData);
		b.putString("minimum_appversion", this.minimumAppVersion);

		// bool values
		b.putBoolean("ignore_if_equal", this.ignoreIfEqual);

		return b;
	}

	/**
	 * Returns true only when strJson is non-null and valid JSON; otherwise the fallback block sets
	 * the icons, style and texts from the given defaults.
	 */
	public boolean parse(String strJson, String titleDef, String messageDef, int largeIconResIdDef, int smallIconResIdDef, int smallIconColorDef)
	{
		boolean ret = false;

		try
		{
			JSONObject jsn = null;

			if (strJson != null)
			{
				jsn = new JSONObject(strJson);

				// view options...
				this.largeIconResId = largeIconResIdDef;
				this.smallIconResId = smallIconResIdDef;
				this.smallIconColor = smallIconColorDef;
				this.style = jsn.optString("style", NotificationStyles.TXT).trim();
				this.image = jsn.optString("img", PushOptionValues.DEF).trim();

				// ticker, big_title and big_msg fall back to the message and title already parsed,
				// so this order matters: {"msg":"Hi"} makes message, ticker and bigMessage all
				// "Hi" and sets bigTitle to titleDef trimmed.
				this.title = jsn.optString("title", titleDef).trim();
				this.message = jsn.optString("msg", messageDef).trim();
				this.ticker = jsn.optString("ticker", this.message).trim();
				this.bigTitle = jsn.optString("big_title", this.title).trim();
				this.bigMessage = jsn.optString("big_msg", this.message).trim();

				this.sound = jsn.optString("sound", PushOptionValues.SYS).trim();
				this.vibrate = jsn.optString("vibrate", PushOptionValues.SYS).trim();
				this.vibratePatterns = jsn.optString("vibrate_patterns", "").trim();
				this.light = jsn.optString("light", PushOptionValues.SYS).trim();

				this.uid = jsn.optString("uid", "").trim();
				this.ignoreIfEqual = jsn.optBoolean("ignore_if_equal", false);
				this.expiredDate = jsn.optString("expired_date", "").trim();
				this.includeCountries = jsn.optString("include_countries", "").trim();
				this.excludeCountries = jsn.optString("exclude_countries","").trim();
				this.meta = jsn.optString("meta", "").trim();
				// Unlike the other strings, touch_evt, touch_evt_data and minimum_appversion are
				// not trimmed.
				this.touchEvent = jsn.optString("touch_evt", PushOptionValues.DEF);
				this.touchEventData = jsn.optString("touch_evt_data", "");
				this.minimumAppVersion = jsn.optString("minimum_appversion", "");

				ret = true;
			}
		}
		catch (JSONException ex)
		{
			// Malformed JSON leaves ret false and falls through to the defaults below.
			;
		}

		// defaults when there was nothing to parse...
		if (ret == false)
		{
			// Fields not reset here, such as sound, vibrate, image and uid, keep whatever values
			// the object already had, and these defaults are not trimmed.
			this.largeIconResId = largeIconResIdDef;
			this.smallIconResId = smallIconResIdDef;
			this.smallIconColor = smallIconColorDef;
			this.style = NotificationStyles.TXT;
			this.title = titleDef;
			this.message = messageDef;
			this.ticker = this.message;
			this.bigTitle = this.title;
			this.bigMessage = this.message;
		}

		// additionals...
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)    // Build.VERSION_CODES.JELLY_BEAN == 16
		{
			// Below API 16 the style is forced to txt on both the parsed and the fallback path.
			this.style = NotificationStyles.TXT;
		}

		return ret;
	}
}
