/*
 * Holds the Kakao link message types as int constants numbered from 1. Each constant's position in
 * copyValues() is the constant minus one, which the handler and map rely on.
 */
package kr.co.sysavan;

//==================================================================================================

final class KakaoLinkMessageType {
    
    private final int ordinal;
    private final String name;
    private KakaoLinkMessageType(String s, int i) {
        name = s;
        ordinal = i;
    }
    public static final int TYPE_PLAIN = 1;
    public static final int TYPE_OPEN_LINK = 2;
    private static final int[] VALUES = new int[] {
        TYPE_PLAIN, TYPE_OPEN_LINK
    };
    public static int[] copyValues() {
        // Returns a copy so callers cannot change the shared table.
        return VALUES.clone();
    }
    
}
