/*
 * Declares an empty, final, package-private class with no members.
 */
package kr.co.sysavan.soundpoolcompat;

final class EmptyHolder {}
