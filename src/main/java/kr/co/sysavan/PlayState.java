package kr.co.sysavan;

//==================================================================================================
/**
 * Play states that SSGameMediaPlayer reports to the engine. Values are 1-based, like the other
 * state tables.
 */
final class PlayState {
    
    public static final int READY = 1;
    public static final int COMPLETED = 2;
    
}
