/*
 * Shows Android dialogs requested by native code. A message box has up to three buttons; an input
 * box adds a text field. show packs each request into a Bundle and sends it to mHandler with what
 * set to SHOW - 1. showInternal builds the dialog from that Bundle with mAct and attaches
 * listeners that carry type, seqId and the input field. msgBoxMessageInternal hands a result
 * Bundle to mQueueMessage as a MsgBoxResultTask. mPrevData is shared state that blocks showing the
 * same request twice.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssgamelib.R$id;
import kr.co.sysavan.ssgamelib.R$layout;

public class SSGameMsgBox {
	static Handler mHandler = new MsgBoxHandler();
	
	/** activity 정보 */
	static Activity mAct = null;
	
	/** OpenGL 쪽과 handling 되는 값 */
	static SSGameMsgBoxQueueMessage mQueueMessage = null;
	
	/** the box on screen, cleared when its result is reported: the same request again is not shown twice */
	static String mPrevData = "";
	
	public interface SSGameMsgBoxQueueMessage extends CommonGLQueueMessage {
	}
	
	public static void setActivity(Activity act) {
		mAct = act;
	}
	
	public static void setQueueMessage(SSGameMsgBoxQueueMessage queueMessage) {
		mQueueMessage = queueMessage;
	}
	
	/** message box with one, two or three buttons: an empty btn2 or btn3 leaves that button out */
	public static void showMsgBox(int seqId, String title, String msg, String btn1, String btn2, String btn3) {
		show("msgbox", seqId, title, msg, btn1, btn2, btn3, null);
	}
	
	/** input box: text is what the box shows at first, cancelBtn may be empty */
	public static void showInputBox(int seqId, String title, String msg, String okBtn, String cancelBtn, String text) {
		// The input box reuses the button slots: okBtn is btn1, cancelBtn is btn2 and btn3 is
		// empty, so it has at most two buttons.
		show("inputbox", seqId, title, msg, okBtn, cancelBtn, "", text);
	}
	
	static void show(String type, int seqId, String title, String msg, String btn1, String btn2, String btn3, String input) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putInt("seqid", seqId);
		bundle.putString("title", title);
		bundle.putString("msg", msg);
		bundle.putString("btn1", btn1);
		bundle.putString("btn2", btn2);
		bundle.putString("btn3", btn3);
		bundle.putString("input", input);
		
		Message message = new Message();
		message.what = MsgBoxAction.SHOW - 1;
		message.setData(bundle);
		mHandler.sendMessage(message);
	}
	
	public static void showInternal(Bundle data) {
		String type = data.getString("type");
		int seqId = data.getInt("seqid");
		// The key joins type, seqId, title and msg with no separator, so "msgbox", 3, "Hi", "Go"
		// gives "msgbox3HiGo". A request with the same four values is dropped while mPrevData
		// holds it, even if its button labels or input text differ.
		String prevData = type + seqId + data.getString("title") + data.getString("msg");
		if (prevData.equals(mPrevData)) {
			return;
		}
		mPrevData = prevData;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		builder.setTitle(data.getString("title"));
		builder.setMessage(data.getString("msg"));
		
		EditText input = null;
		// Only the input box inflates the layout with the text field. For a message box, input
		// stays null and the listeners receive null.
		if (type.equals("inputbox")) {
			View view = mAct.getLayoutInflater().inflate(R$layout.msginputbox, null);
			input = (EditText)view.findViewById(R$id.editTextDialogUserInput);
			input.setText(data.getString("input"));
			builder.setView(view);
		}
		
		String btn2 = data.getString("btn2");
		String btn3 = data.getString("btn3");
		// Button count follows btn2 and btn3. A null or empty btn2 gives one positive button even
		// when btn3 is set. btn2 alone gives positive and negative. Both give positive, neutral
		// and negative, in that order.
		if (btn2 == null || btn2.length() == 0) {
			builder.setPositiveButton(data.getString("btn1"), new MsgBoxOkListener(type, seqId, input));
		} else if (btn3 == null || btn3.length() == 0) {
			MsgBoxInputClickListener listener = new MsgBoxInputClickListener(type, input, seqId);
			builder.setPositiveButton(data.getString("btn1"), listener);
			builder.setNegativeButton(btn2, listener);
		} else {
			MsgBoxMultiClickListener listener = new MsgBoxMultiClickListener(type, seqId, input);
			builder.setPositiveButton(data.getString("btn1"), listener);
			builder.setNeutralButton(btn2, listener);
			builder.setNegativeButton(btn3, listener);
		}
		// Dismissing the dialog without a button, such as with back, goes to MsgBoxCancelListener
		// instead of a button listener.
		builder.setOnCancelListener(new MsgBoxCancelListener(type, seqId, input));
		builder.show();
	}
	
	public static void msgBoxMessageInternal(Bundle data) {
		// The Bundle is passed on as it is, and the task runs wherever the queue runs it.
		mQueueMessage.run(new MsgBoxResultTask(data));
	}
	
	/**
	 * native message functionality
	 **************************************** */
	
	public static native void onSSGameMsgBoxResult(int seqId, int idx);
	
	public static native void onSSGameMsgInputBoxResult(int seqId, int idx, String input);
}
