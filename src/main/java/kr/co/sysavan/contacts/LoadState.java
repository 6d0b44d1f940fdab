package kr.co.sysavan.contacts;

/**
 * Load states of ContactManager.
 */
final class LoadState {
    static final int IDLE = 0;
    static final int LOADING = 1;
    static final int LOADED = 2;
}
