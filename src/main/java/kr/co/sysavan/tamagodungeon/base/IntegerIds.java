/*
 * One int constant, 0x7f0b0000, inlined into readers at compile time.
 */
package kr.co.sysavan.tamagodungeon.base;

public final class IntegerIds {
    public static final int google_play_services_version = 0x7f0b0000;
}
