/*
 * Declares no members; being final, it also cannot be subclassed.
 */
package kr.co.sysavan.tamagodungeon.base;

public final class ReservedIds {
}
