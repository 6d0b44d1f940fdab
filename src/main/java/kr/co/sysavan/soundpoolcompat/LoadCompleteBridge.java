/*
 * Forwards platform SoundPool load-complete callbacks to the owning SoundPoolCompat's
 * LoadCompleteListener, dropping the SoundPool argument; the listener is read under listenerLock
 * at call time and skipped when null.
 */
package kr.co.sysavan.soundpoolcompat;

import android.media.SoundPool;

final class LoadCompleteBridge implements SoundPool.OnLoadCompleteListener {

    private final SoundPoolCompat owner;

    LoadCompleteBridge(SoundPoolCompat owner) {
        this.owner = owner;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        synchronized (this.owner.listenerLock) {
            if (this.owner.listener != null) {
                this.owner.listener.onLoadComplete(sampleId, status);
            }
        }
    }
}
