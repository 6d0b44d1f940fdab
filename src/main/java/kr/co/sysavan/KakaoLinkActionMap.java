/*
 * Maps each KakaoLinkMessageType value, minus one, to the case number KakaoLinkHandler switches
 * on: TYPE_PLAIN to 1 and TYPE_OPEN_LINK to 2.
 */
package kr.co.sysavan;

//==================================================================================================

final class KakaoLinkActionMap {
    
    static final int[] switchMap = new int[KakaoLinkMessageType.copyValues().length];
    static {
        // An entry whose field cannot be resolved stays 0, which the handler's default branch
        // ignores.
        try{
            switchMap[KakaoLinkMessageType.TYPE_PLAIN - 1] = 1;
        } catch (NoSuchFieldError ex) { }
        try{
            switchMap[KakaoLinkMessageType.TYPE_OPEN_LINK - 1] = 2;
        } catch (NoSuchFieldError ex) { }
    }
    
}
