/*
 * Maps PatchState values minus one to PatcherHandler's cases 1, 2 and 3, for STATE_FIRST,
 * STATE_SECOND and STATE_THIRD. An entry left 0 falls to default.
 */
package kr.co.sysavan;

//==================================================================================================

final class PatcherSwitchMap {
    
    static final int[] switchMap = new int[PatchState.getValues().length];
    static {
        try{
            switchMap[PatchState.STATE_FIRST - 1] = 1;
        } catch (NoSuchFieldError ex) { }
        try{
            switchMap[PatchState.STATE_SECOND - 1] = 2;
        } catch (NoSuchFieldError ex) { }
        try{
            switchMap[PatchState.STATE_THIRD - 1] = 3;
        } catch (NoSuchFieldError ex) { }
    }
    
}
