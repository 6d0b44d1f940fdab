package kr.co.sysavan.soundpoolcompat;

/**
 * Interface definition for a callback to be invoked when a stream has finished playing.
 *
 */
public interface StreamEndListener {
    /**
     * The pool is passed with the stream id, so one listener can serve several pools.
     */
    void onStreamEnd(AudioPool audioPool, int streamId);
}
