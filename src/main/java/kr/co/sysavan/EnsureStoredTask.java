/*
 * Sends value through MessageSender unless key is already registered there. An empty key skips the
 * registration check, so the value is sent anyway. An empty value is never sent.
 */
package kr.co.sysavan;

import android.text.TextUtils;

import kr.co.sysavan.contacts.MessageSender;

final class EnsureStoredTask implements Runnable {
    final String key;
    final String value;

    EnsureStoredTask(String k, String v) {
        key = k;
        value = v;
    }

    @Override
    final public void run() {
        boolean trySend = true;
        if (!TextUtils.isEmpty(key)) {
            trySend = !MessageSender.isRegistered(key);
        }
        if (trySend && !TextUtils.isEmpty(value))
            MessageSender.sendMessage(value);
    }
}
