/*
 * Builds a MESSAGE action for SSGameMsgBox's handler from a three-button box, carrying the type,
 * sequence id, button index and any input text.
 */
package kr.co.sysavan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

//==================================================================================================
/**
 * Posts the pressed button of a three-button box to the message box handler.
 */
final class MsgBoxMultiClickListener implements DialogInterface.OnClickListener {

    final String type;
    final int seqId;
    final EditText input;

    MsgBoxMultiClickListener(String type, int seqId, EditText input) {
        this.type = type;
        this.seqId = seqId;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Message message = new Message();
        message.what = MsgBoxAction.MESSAGE - 1;
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        // Positive, neutral and negative give 0, 1 and 2 in that order. For example, pressing the
        // neutral button sends idx 1.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            bundle.putInt("idx", 0);
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            bundle.putInt("idx", 1);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            bundle.putInt("idx", 2);
        }
        bundle.putInt("seqid", seqId);
        // The text is read at click time, so it is whatever the field holds then. With no field,
        // no "input" key is sent.
        if (input != null) bundle.putString("input", input.getText().toString());
        message.setData(bundle);
        SSGameMsgBox.mHandler.sendMessage(message);
    }

}
