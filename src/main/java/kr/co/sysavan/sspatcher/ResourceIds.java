/*
 * Holds fixed ids for three boolean resources, assigned in a static block; DeviceUdid reads two of
 * them.
 */
package kr.co.sysavan.sspatcher;

/**
 * sspatcher에서 사용하는 bool resource id
 */
public final class ResourceIds {
	public static final int sspatcher_ssipdp_use_check_signature;
	public static final int sspatcher_ssudid_use_external_force;
	public static final int sspatcher_ssudid_use_external_under_android_m;

	static {
		int startId = 0x7f090000; // package id(7f) + type id(09)
		// Ids follow declaration order: 0x7f090000, 0x7f090001, 0x7f090002.
		sspatcher_ssipdp_use_check_signature = startId++;
		sspatcher_ssudid_use_external_force = startId++;
		sspatcher_ssudid_use_external_under_android_m = startId++;
	}
}
