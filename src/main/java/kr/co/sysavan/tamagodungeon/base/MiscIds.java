/*
 * A single int constant, 0x7f040000; readers embed it at compile time.
 */
package kr.co.sysavan.tamagodungeon.base;

public final class MiscIds {
    public static final int option_haad = 0x7f040000;
}
