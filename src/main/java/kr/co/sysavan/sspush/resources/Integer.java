/*
 * One int constant; inside this package the simple name Integer means this class, not
 * java.lang.Integer.
 */
package kr.co.sysavan.sspush.resources;

public final class Integer {
    public static final int google_play_services_version=0x7f0b0000;
}
