/*
 * Three fixed integer identifiers named for patcher options, referenced by name rather than value.
 */
package kr.co.sysavan.ssboard;

public final class SSPatcherIds {
	
	public static final int sspatcher_ssipdp_use_check_signature				= 2131296256;
	public static final int sspatcher_ssudid_use_external_force					= 2131296257;
	public static final int sspatcher_ssudid_use_external_under_android_m		= 2131296258;
	
}
