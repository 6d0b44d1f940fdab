/*
 * Lists the movie player actions as int constants INIT = 1, PLAY = 2 and RELEASE = 3.
 * MoviePlayerHandler takes msg.what as the action minus one.
 */
package kr.co.sysavan;

//==================================================================================================

final class MoviePlayerAction {
    
    private final int ordinal;
    private final String name;
    private MoviePlayerAction(String s, int i) {
        name = s;
        ordinal = i;
    }
    public static final int INIT = 1;
    public static final int PLAY = 2;
    public static final int RELEASE = 3;
    private static final int[] ACTIONS = new int[]{
        INIT, PLAY, RELEASE
    };
    /**
     * A copy is returned so the shared table cannot be changed.
     */
    public static int[] copyValues() {
        return ACTIONS.clone();
    }
    
}
