/*
 * Builds a MESSAGE action for SSGameMsgBox's handler carrying the box type, sequence id and
 * pressed button, plus the field's text when there is an input field.
 */
package kr.co.sysavan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

//==================================================================================================
/**
 * Posts the pressed button of a two-button box to the message box handler.
 */
final class MsgBoxInputClickListener implements DialogInterface.OnClickListener {

    final String type;
    final int seqId;
    final EditText input;

    /**
     * Unlike the other box listeners, this constructor takes the input field before the sequence
     * id.
     */
    MsgBoxInputClickListener(String type, EditText input, int seqId) {
        this.type = type;
        this.input = input;
        this.seqId = seqId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Message message = new Message();
        message.what = MsgBoxAction.MESSAGE - 1;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        if (which == DialogInterface.BUTTON_POSITIVE) {
            bundle.putInt("idx", 0);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            bundle.putInt("idx", 1);
        }
        if (input != null) bundle.putString("input", input.getText().toString());
        bundle.putInt("seqid", seqId);
        message.setData(bundle);
        SSGameMsgBox.mHandler.sendMessage(message);
    }

}
