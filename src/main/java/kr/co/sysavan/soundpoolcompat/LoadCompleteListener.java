package kr.co.sysavan.soundpoolcompat;

/**
 * Interface definition of a callback to be invoked when a sample has been loaded.
 *
 */
public interface LoadCompleteListener {
    void onLoadComplete(int soundID, int status);
}
