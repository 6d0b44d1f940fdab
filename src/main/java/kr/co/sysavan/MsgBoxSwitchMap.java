/*
 * Maps MsgBoxAction values minus one to MsgBoxHandler's cases, SHOW to 1 and MESSAGE to 2. An
 * entry that cannot be resolved stays 0 and falls to default.
 */
package kr.co.sysavan;

//==================================================================================================

final class MsgBoxSwitchMap {
    
    static final int[] switchMap = new int[MsgBoxAction.copyValues().length];
    static {
        try{
            switchMap[MsgBoxAction.SHOW - 1] = 1;
        } catch (NoSuchFieldError ex) { }
        try{
            switchMap[MsgBoxAction.MESSAGE - 1] = 2;
        } catch (NoSuchFieldError ex) { }
    }
    
}
