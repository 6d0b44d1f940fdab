/*
 * Declares no members, and being final it cannot be extended.
 */
package kr.co.sysavan.tamago3;

public final class Marker {}
