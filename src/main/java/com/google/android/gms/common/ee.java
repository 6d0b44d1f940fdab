package com.google.android.gms.common;

/**
 * An implementation of {@link fm}
 * that returns the bytes of an empty string
 */
final class ee
		extends
		fm
{

	ee(byte[] bytes)
	{
		super(bytes);
	}

	/**
	 * Gets the bytes of ""
	 *
	 * @see fm
	 */
	@SuppressWarnings("SameReturnValue")
	@Override
	protected final byte[] b()
	{
		return l.a("");
	}
}
