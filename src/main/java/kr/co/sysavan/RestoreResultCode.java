package kr.co.sysavan;

/**
 * Restore result reported to the game, 1-based: the game gets the value less one.
 */
final class RestoreResultCode {
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
}
