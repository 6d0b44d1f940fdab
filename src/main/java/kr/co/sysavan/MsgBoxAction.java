/*
 * Lists the message box actions, SHOW = 1 and MESSAGE = 2. MsgBoxHandler takes msg.what as the
 * action minus one, so 0 shows a box and 1 delivers a result.
 */
package kr.co.sysavan;

//==================================================================================================

final class MsgBoxAction {
    
    private final int ordinal;
    private final String name;
    private MsgBoxAction(String s, int i) {
        name = s;
        ordinal = i;
    }
    public static final int SHOW = 1;
    public static final int MESSAGE = 2;
    private static final int[] VALUES = new int[] {
        SHOW, MESSAGE
    };
    public static int[] copyValues() {
        return VALUES.clone();
    }
    
}
