/*
 * Posts the press on a one-button box to SSGameMsgBox's handler as a MESSAGE action.
 */
package kr.co.sysavan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

//==================================================================================================

final class MsgBoxOkListener implements DialogInterface.OnClickListener {
    
    final String type;
    final int seqId;
    final EditText input;

    MsgBoxOkListener(String type, int seqId, EditText input) {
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
        // idx is 0 whichever button value the dialog passes in which.
        bundle.putInt("idx", 0);
        bundle.putInt("seqid", seqId);
        // The field's current text goes along when the box has one, so a one-button input box
        // still reports its text.
        if (input != null) bundle.putString("input", input.getText().toString());
        message.setData(bundle);
        SSGameMsgBox.mHandler.sendMessage(message);
    }

}
