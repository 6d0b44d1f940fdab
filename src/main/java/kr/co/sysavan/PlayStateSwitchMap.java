/*
 * Maps MoviePlayerAction values minus one to MoviePlayerHandler's cases: INIT to 1, PLAY to 2 and
 * RELEASE to 3. The table is sized from the action count.
 */
package kr.co.sysavan;

//==================================================================================================

final class PlayStateSwitchMap {
    
    static final int[] switchMap = new int[MoviePlayerAction.copyValues().length];
    static {
        try{
            switchMap[MoviePlayerAction.INIT - 1] = 1;
        } catch (NoSuchFieldError ex) { }
        try{
            switchMap[MoviePlayerAction.PLAY - 1] = 2;
        } catch (NoSuchFieldError ex) { }
        try{
            switchMap[MoviePlayerAction.RELEASE - 1] = 3;
        } catch (NoSuchFieldError ex) { }
    }
    
}
