/*
 * Plain int codes for network kinds, 0 to 3, in a class that cannot be instantiated.
 */
package kr.co.sysavan.sspatcher;

/**
 * 네트워크 종류
 */
public final class NetworkType {
	private NetworkType() {
	}

	public static final int UNKNOWN = 0;
	public static final int NONE = 1;
	public static final int WIFI = 2;
	public static final int MOBILE = 3;
}
