/*
 * Holds the style names used for PushOptions.style, with "txt" as its default; the private
 * constructor only stores a PushOptions.
 */
package kr.co.sysavan.sspush;

public final class NotificationStyles
{
	public static final String TXT = "txt";
	public static final String BIGTXT = "bigtxt";
	public static final String BIGPIC = "bigpic";

	// constructor...
	private NotificationStyles(PushOptions options)
	{
		this.options = options;
	}

	// variables...
	final PushOptions options;
}
