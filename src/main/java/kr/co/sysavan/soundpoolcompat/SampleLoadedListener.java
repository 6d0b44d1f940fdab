package kr.co.sysavan.soundpoolcompat;

/**
 * Interface definition of a callback to be invoked when a sample has been loaded.
 *
 */
public interface SampleLoadedListener {
    /**
     * status is the message's arg2, passed through unchanged.
     */
    void onSampleLoaded(int soundId, int status);
}
