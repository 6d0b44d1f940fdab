/*
 * String keywords used as option values in PushOptions, such as the "sys" default for sound,
 * vibrate and light and the "def" default for image and touch event; the private constructor only
 * stores a PushOptions.
 */
package kr.co.sysavan.sspush;

public final class PushOptionValues
{
	public static final String SYS = "sys";
	public static final String DEF = "def";
	public static final String CUSTOM = "custom";
	public static final String WEB = "web";
	public static final String RUN_APP = "run_app";
	public static final String MARKET = "market";
	public static final String NONE = "none";

	// constructor...
	private PushOptionValues(PushOptions options)
	{
		this.options = options;
	}

	// variables...
	final PushOptions options;
}
