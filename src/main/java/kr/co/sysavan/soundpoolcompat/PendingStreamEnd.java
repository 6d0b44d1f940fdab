/*
 * Immutable holder that ties a sound id and a stream id to the StreamEndListener given as its
 * callback.
 */
package kr.co.sysavan.soundpoolcompat;

final class PendingStreamEnd {
    public final int soundId;
    public final int streamId;

    public final StreamEndListener callback;

    public PendingStreamEnd(int soundId, int streamId, StreamEndListener callback) {
        this.soundId = soundId;
        this.streamId = streamId;
        this.callback = callback;
    }
}
