/*
 * One String constant whose prefix repeats BuildConfig.APPLICATION_ID as a separate literal.
 */
package kr.co.sysavan.tamago3;

public final class Permissions {
	public static final String PERMISSION_C2D_MESSAGE = "kr.co.sysavan.tamago3.permission.C2D_MESSAGE";
}
