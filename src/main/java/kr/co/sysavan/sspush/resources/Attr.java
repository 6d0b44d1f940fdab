/*
 * Three int constants whose values equal the same-named fields of tamago3's Attr class.
 */
package kr.co.sysavan.sspush.resources;

public final class Attr {
    public static final int circleCrop=0x7f010005;
    public static final int imageAspectRatio=0x7f010004;
    public static final int imageAspectRatioAdjust=0x7f010003;
}
