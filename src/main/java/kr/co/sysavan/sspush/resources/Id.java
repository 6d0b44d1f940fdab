/*
 * Three int constants equal to the same-named fields of tamago3's Id class.
 */
package kr.co.sysavan.sspush.resources;

public final class Id {
    public static final int adjust_height=0x7f0c0000;
    public static final int adjust_width=0x7f0c0001;
    public static final int none=0x7f0c0002;
}
