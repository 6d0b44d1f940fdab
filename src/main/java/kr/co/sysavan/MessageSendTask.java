/*
 * Runs MessageSender.send with the category and message given at construction, so the send can be
 * handed off as a Runnable.
 */
package kr.co.sysavan;

import kr.co.sysavan.contacts.MessageSender;

//==================================================================================================
/**
 * [작업] Hands both strings to MessageSender.
 */
final class MessageSendTask implements Runnable {

    final String category;
    final String message;

    MessageSendTask(String category, String message) {
        this.category = category;
        this.message = message;
    }

    @Override
    public final void run() {
        MessageSender.send(category, message);
    }

}
