/*
 * Holds two int mode constants, FIRST = 1 and SECOND = 2. copyValues is private, so only this
 * class can read the table.
 */
package kr.co.sysavan;

//==================================================================================================

final class KakaoLinkMode {
    
    private final int ordinal;
    private final String name;
    private KakaoLinkMode(String s, int i) {
        name = s;
        ordinal = i;
    }
    public static final int FIRST = 1;
    public static final int SECOND = 2;
    private static final int[] VALUES = new int[]{
        FIRST, SECOND
    };
    private static int[] copyValues() {
        return VALUES.clone();
    }
    
}
