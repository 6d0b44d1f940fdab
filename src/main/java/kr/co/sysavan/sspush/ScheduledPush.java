/*
 * Represents one scheduled notification, with its request code, fire time, message, data, picture
 * path and silent flag, and converts it to and from JSON under the keys reqcode, firetime, msg,
 * data, picturepath and silentmode. Fire times are written as yyyyMMddHHmmss strings through one
 * shared static formatter. Each constructor sets that formatter's time zone to GMT before it is
 * used.
 */
package kr.co.sysavan.sspush;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

public final class ScheduledPush
{
	// variables...
	public final static String DATE_PATTERN = "yyyyMMddHHmmss";
	/**
	 * One instance is shared by every ScheduledPush; toJson can only run after a constructor, so
	 * by then its zone is GMT.
	 */
	public final static SimpleDateFormat dateFormat = new SimpleDateFormat(ScheduledPush.DATE_PATTERN);

	public int requestCode = 0;
	public Calendar fireTime = null;
	public String message = "";
	public String data = "";
	public String picturePath = "";
	public boolean silentMode = false;

	public ScheduledPush(JSONObject json)
	{
		try
		{
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

			requestCode = json.getInt("reqcode");

			fireTime = Calendar.getInstance();
			fireTime.setTime(dateFormat.parse(json.getString("firetime")));

			message = json.getString("msg");
			data = json.getString("data");
			picturePath = json.optString("picturepath", "");
			silentMode = json.optBoolean("silentmode", false);
		}
		catch (Exception ex)
		{
			// A missing required key or an unreadable time stops the filling at that point, and
			// the fields set before it keep their values; for example, a bad firetime leaves
			// fireTime at the current time while message and data stay empty.
			;
		}
	}

	public final JSONObject toJson()
	{
		JSONObject json = new JSONObject();

		try
		{
			json.put("reqcode", requestCode);
			// A null fireTime throws here and the exception is caught, so the returned JSON then
			// holds only reqcode.
			json.put("firetime", dateFormat.format(fireTime.getTime()));
			json.put("msg", message);
			json.put("data", data);
			json.put("picturepath", picturePath);
			json.put("silentmode", silentMode);
		}
		catch (Exception ex)
		{
			;
		}

		return json;
	}

	public ScheduledPush(int requestCode, Calendar fireTime, String msg, String data, String picturePath)
	{
		// Delegates first so the time zone and core fields are set, then adds the picture path;
		// silentMode stays false.
		this(requestCode, fireTime, msg, data);

		this.picturePath = picturePath;
	}

	public ScheduledPush(int requestCode, Calendar fireTime, String msg, String data)
	{
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		this.requestCode = requestCode;
		this.fireTime = fireTime;
		this.message = msg;
		this.data = data;
		this.silentMode = false;
	}
}
