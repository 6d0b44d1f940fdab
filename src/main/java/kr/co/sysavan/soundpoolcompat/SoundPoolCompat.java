/*
 * Wraps one of two sound backends behind a single API: an AudioPool or a platform SoundPool,
 * chosen once at construction by useAudioPool. Each operation tests that flag and forwards to
 * whichever backend exists, since the other is left null. In SoundPool mode, ids returned by load
 * calls are recorded in loadedSounds so unloadAll can unload them, and unloadSound removes them
 * again. Load-complete callbacks from either backend reach the user listener through a bridge
 * object that reads it under listenerLock.
 */
package kr.co.sysavan.soundpoolcompat;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import java.io.FileDescriptor;

public final class SoundPoolCompat {
    private final boolean useAudioPool;
    private static final String TAG = "SoundPoolCompat";
    /**
     * Evaluated once when the class loads, so changing the log level later has no effect here.
     */
    private static final boolean DEBUG_LOGGING = Log.isLoggable(TAG, Log.DEBUG);

    private SoundPool soundPool = null;
    private AudioPool audioPool = null;

    /**
     * Package-private so that ListenerBridge and LoadCompleteBridge can read it; every access is
     * guarded by listenerLock.
     */
    LoadCompleteListener listener = null;
    final Object listenerLock = new Object();

    /**
     * Used as a set of sound ids whose values are always null; it is only allocated in SoundPool
     * mode, so it stays null when useAudioPool is true.
     */
    private SparseArray<Object> loadedSounds;
    private SoundPoolCompat(int maxStreams, int streamType) {
        // Defaults to AudioPool on API 21 (Lollipop) and newer, and to SoundPool below that.
        this(maxStreams, streamType, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
    }

    public SoundPoolCompat(int maxStreams, int streamType, boolean useAudioPool) {
        this.useAudioPool = useAudioPool;
        if (this.useAudioPool) {
            this.audioPool = new AudioPool(streamType);
        } else {
            // The third SoundPool argument is srcQuality, passed as 0.
            this.soundPool = new SoundPool(maxStreams, streamType, 0);
            this.loadedSounds = new SparseArray<>(256);
        }
    }

    private int loadFromContext(Context context, int resId, int priority) {
        return this.useAudioPool ?
                this.audioPool.loadFromContext(context, resId) :
                registerSound(this.soundPool.load(context, resId, priority));
    }

    private int loadFromDescriptor(FileDescriptor fd, long offset, long length, int priority) {
        return this.useAudioPool ?
                this.audioPool.loadFromDescriptor(fd, offset, length) :
                registerSound(this.soundPool.load(fd, offset, length, priority));
    }

    /**
     * Applies the same volume to both the left and right channels.
     */
    private void setSingleVolume(int streamID, float volume) {
        if (this.useAudioPool) {
            this.audioPool.setSingleVolume(streamID, volume);
        } else {
            this.soundPool.setVolume(streamID, volume, volume);
        }
    }

    /**
     * In AudioPool mode, streamID and priority are not passed on.
     */
    private void setPriority(int streamID, int priority) {
        if (this.useAudioPool) {
            AudioPool.ignorePriority();
        } else {
            this.soundPool.setPriority(streamID, priority);
        }
    }

    /**
     * Removes the id from loadedSounds whatever the unload result was, then returns that result
     * unchanged.
     */
    private boolean forgetSound(int soundID, boolean success) {
        synchronized (this.loadedSounds) {
            this.loadedSounds.remove(soundID);
        }
        return success;
    }

    private void setLoop(int streamID, int loop) {
        if (this.useAudioPool) {
            this.audioPool.setLoop(streamID, loop);
        } else {
            this.soundPool.setLoop(streamID, loop);
        }
    }

    /**
     * Called only on SoundPool paths; append is cheapest when ids arrive in ascending order, and a
     * repeated id overwrites its existing entry.
     */
    private int registerSound(int soundID) {
        synchronized (this.loadedSounds) {
            this.loadedSounds.append(soundID, null);
        }
        return soundID;
    }

    /**
     * In SoundPool mode, unloads every recorded id and then clears the set, all under the set's
     * lock so that concurrent register and forget calls wait.
     */
    private void unloadAll() {
        if (this.useAudioPool) {
            this.audioPool.unloadAll();
        } else {
            synchronized (this.loadedSounds) {
                for (int i = 0, size = this.loadedSounds.size(); i < size; ++i) {
                    int key = this.loadedSounds.keyAt(i);
                    this.soundPool.unload(key);
                }
                this.loadedSounds.clear();
            }
        }
    }

    private void autoResume() {
        if (this.useAudioPool) {
            this.audioPool.autoResume();
        } else {
            this.soundPool.autoResume();
        }
    }
    private void pauseSound(int streamID) {
        if (this.useAudioPool) {
            this.audioPool.pauseStream(streamID);
        } else {
            this.soundPool.pause(streamID);
        }
    }

    /**
     * priority is only forwarded to SoundPool; AudioPool receives loop and a null fifth argument,
     * while SoundPool always plays at rate 1f.
     */
    public final int play(int soundID, float leftVolume, float rightVolume, int priority, int loop) {
        return this.useAudioPool ?
                this.audioPool.play(soundID, leftVolume, rightVolume, loop, null) :
                this.soundPool.play(soundID, leftVolume, rightVolume, priority, loop, 1f);
    }

    public final int loadFromAsset(AssetFileDescriptor fd) {
        return this.useAudioPool ?
                this.audioPool.loadFromAsset(fd) :
                registerSound(this.soundPool.load(fd, 1));
    }

    public final int loadFromPath(String path) {
        return this.useAudioPool ?
                this.audioPool.loadFromPath(path) :
                registerSound(this.soundPool.load(path, 1));
    }

    public final void release() {
        if (this.useAudioPool) {
            this.audioPool.release();
        } else {
            this.soundPool.release();
        }
    }

    public final void setVolume(int streamID, float leftVolume, float rightVolume) {
        if (this.useAudioPool) {
            this.audioPool.setVolume(streamID, leftVolume, rightVolume);
        } else {
            this.soundPool.setVolume(streamID, leftVolume, rightVolume);
        }
    }

    /**
     * The listener is stored before the bridge is installed, and each call installs a fresh
     * bridge; passing null leaves a bridge that forwards nothing.
     */
    public final void setOnLoadCompleteListener(LoadCompleteListener listener) {
        synchronized (this.listenerLock) {
            this.listener = listener;
        }
        if (this.useAudioPool) {
            this.audioPool.setSampleListener(new ListenerBridge(this));
        } else {
            this.soundPool.setOnLoadCompleteListener(new LoadCompleteBridge(this));
        }
    }

    public final boolean unloadSound(int soundID) {
        return this.useAudioPool ?
                this.audioPool.unloadSound(soundID) :
                forgetSound(soundID, this.soundPool.unload(soundID));
    }

    public final void autoPause() {
        if (this.useAudioPool) {
            this.audioPool.autoPause();
        } else {
            this.soundPool.autoPause();
        }
    }

    public final void pauseStream(int streamID) {
        if (this.useAudioPool) {
            this.audioPool.pauseStream(streamID);
        } else {
            this.soundPool.pause(streamID);
        }
    }

    public final void resumeStream(int streamID) {
        if (this.useAudioPool) {
            this.audioPool.resumeStream(streamID);
        } else {
            this.soundPool.resume(streamID);
        }
    }

    public final boolean isUsingAudioPool() {
        return this.useAudioPool;
    }

    /**
     * Returns null when the SoundPool backend is in use.
     */
    public final AudioPool getAudioPool() {
        return this.audioPool;
    }

    public final void stopStream(int streamID) {
        if (this.useAudioPool) {
            this.audioPool.stopStream(streamID);
        } else {
            this.soundPool.stop(streamID);
        }
    }
}
