/*
 * Reports a finished box to the game from the bundle the listeners built, then clears
 * SSGameMsgBox.mPrevData.
 */
package kr.co.sysavan;

import android.os.Bundle;

//==================================================================================================
/**
 * [작업] Reports the message box or input box result.
 */
final class MsgBoxResultTask implements Runnable {

    final Bundle data;

    MsgBoxResultTask(Bundle data) {
        this.data = data;
    }

    @Override
    public final void run() {
        // Only the type "inputbox" gets the input text. Every other type reports just the sequence
        // id and button index. A bundle without "type" throws here.
        if (data.getString("type").equals("inputbox")) {
            SSGameMsgBox.onSSGameMsgInputBoxResult(data.getInt("seqid"), data.getInt("idx"), data.getString("input"));
        } else {
            SSGameMsgBox.onSSGameMsgBoxResult(data.getInt("seqid"), data.getInt("idx"));
        }
        SSGameMsgBox.mPrevData = "";
    }

}
