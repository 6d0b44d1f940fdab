/*
 * Posts a cancelled message box to SSGameMsgBox's handler as a MESSAGE action, with the box type,
 * sequence id and button index 99.
 */
package kr.co.sysavan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

//==================================================================================================

final class MsgBoxCancelListener implements DialogInterface.OnCancelListener {
    
    final String type;
    final int seqId;
    final EditText input;

    MsgBoxCancelListener(String type, int seqId, EditText input) {
        this.type = type;
        this.seqId = seqId;
        this.input = input;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Message message = new Message();
        message.what = MsgBoxAction.MESSAGE - 1;
        Bundle bundle = new Bundle();
        // 99 marks a cancel, kept apart from the 0 to 2 used for pressed buttons.
        bundle.putInt("idx", 99);
        bundle.putString("type", type);
        bundle.putInt("seqid", seqId);
        // When the box has an input field, a cancel reports empty text rather than what was typed.
        if (input != null) bundle.putString("input", "");
        message.setData(bundle);
        SSGameMsgBox.mHandler.sendMessage(message);
    }
    
}
