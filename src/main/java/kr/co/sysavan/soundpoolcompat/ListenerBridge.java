/*
 * Forwards AudioPool sample-loaded events to the owning SoundPoolCompat's LoadCompleteListener,
 * which is read under listenerLock at call time; events that arrive while no listener is set are
 * dropped.
 */
package kr.co.sysavan.soundpoolcompat;

final class ListenerBridge implements SampleLoadedListener {

    private final SoundPoolCompat owner;

    ListenerBridge(SoundPoolCompat owner) {
        this.owner = owner;
    }

    @Override
    public final void onSampleLoaded(int sampleId, int status) {
        synchronized (this.owner.listenerLock) {
            if (this.owner.listener != null) {
                this.owner.listener.onLoadComplete(sampleId, status);
            }
        }
    }
}
