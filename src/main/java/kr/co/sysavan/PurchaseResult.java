package kr.co.sysavan;

/**
 * Purchase result reported to the game, 1-based: the game gets the value less one.
 */
final class PurchaseResult {
    public static final int SUCCEEDED = 1;
    public static final int FAILED = 2;
    public static final int CANCELED = 3;
}
