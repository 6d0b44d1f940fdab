/*
 * Delivers AudioPool's completion notices on the given Looper's thread. Sample-loaded messages
 * carry the sample id in arg1 and the status in arg2 and go to the pool's sampleListener.
 * Stream-end messages carry the stream id in arg1 and are handed to AudioPool.notifyStreamEnd, and
 * any other message type is only logged as an error.
 */
package kr.co.sysavan.soundpoolcompat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

final class SoundPoolHandler extends Handler {
    static final int MSG_SAMPLE_LOADED = 1;
    static final int MSG_STREAM_END = 2;

    /**
     * The parent AudioPool.
     *
     */
    final AudioPool audioPool;

    public SoundPoolHandler(AudioPool audioPool, Looper looper) {
        super(looper);
        this.audioPool = audioPool;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case SoundPoolHandler.MSG_SAMPLE_LOADED:
                if (AudioPool.DEBUG_LOGGING) {
                    Log.d("AudioPool", "Sample " + msg.arg1 + " loaded");
                }
                // The listener is read and called while holding sampleLock, so it cannot be
                // swapped mid-call; the callback therefore runs with that lock held.
                synchronized (this.audioPool.sampleLock) {
                    if (this.audioPool.sampleListener != null) {
                        this.audioPool.sampleListener.onSampleLoaded(msg.arg1, msg.arg2);
                    }
                }
                break;

            case SoundPoolHandler.MSG_STREAM_END:
                if (AudioPool.DEBUG_LOGGING) {
                    Log.d("AudioPool", "Stream " + msg.arg1 + " play end");
                }
                AudioPool.notifyStreamEnd(this.audioPool, msg.arg1);
                break;

            default:
                Log.e("AudioPool", "Unknown message type " + msg.what);
        }
    }
}
