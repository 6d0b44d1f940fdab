package kr.co.sysavan.api;

/**
 * XiaomiRegisterCallback and PlayerKeysCallback hold this type. The method takes no arguments.
 */
public interface KeysListener {

    void onKeys();
}
