package kr.co.sysavan;

/**
 * Product type as the game names it, 1-based: the game passes the value less one.
 */
final class ProductType {
    public static final int CONSUMABLE = 1;
    public static final int NON_CONSUMABLE = 2;
}
