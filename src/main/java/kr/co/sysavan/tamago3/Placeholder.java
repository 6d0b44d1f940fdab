/*
 * Empty final class, with only Java's implicit public no-argument constructor.
 */
package kr.co.sysavan.tamago3;

public final class Placeholder {}
