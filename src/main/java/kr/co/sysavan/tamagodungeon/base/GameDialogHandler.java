package kr.co.sysavan.tamagodungeon.base;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxEditBoxDialog;

/**
 * Shows dialogs on request. Message.what picks the kind of dialog and msg.obj carries its data.
 */
public final class GameDialogHandler extends Handler {

	/**
	 * Weak so that a message still waiting in the queue does not keep a finished activity alive.
	 * get() returns null once the activity has been collected.
	 */
	private WeakReference<GameActivity> activityRef;
	/**
	 * msg.obj must be an AlertDialogData. Anything else makes the cast in showAlertDialog throw
	 * ClassCastException.
	 */
	public static final int MSG_SHOW_ALERT = 1; // 이 플래그로 메시지를 보내면 AlertDialog 가 실행됨.
	/**
	 * msg.obj must be an EditBoxDialogData. Anything else makes the cast in showEditBoxDialog
	 * throw ClassCastException.
	 */
	public static final int MSG_SHOW_EDIT_BOX = 2;

	/**
	 * Handler's no-argument constructor binds to the looper of the creating thread. Messages are
	 * handled there, so the dialogs are shown on that thread too.
	 */
	GameDialogHandler(GameActivity activity) {
		activityRef = new WeakReference<GameActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SHOW_ALERT:
			showAlertDialog(msg);
			break;
		case MSG_SHOW_EDIT_BOX:
			showEditBoxDialog(msg);
			break;
		// Unknown message codes are dropped without any effect.
		default:
			break;
		}
	}

	private void showAlertDialog(Message msg) {
		// This is null if the activity has already been collected. In that case no dialog is
		// shown.
		GameActivity context = activityRef.get();
		if (context == null) {
			return;
		}

		AlertDialogData data = (AlertDialogData) msg.obj;

		// The one button has the fixed label "Ok". Its listener does nothing, so a click only
		// closes the dialog.
		new AlertDialog.Builder(context).setTitle(data.title)
				.setMessage(data.message).setPositiveButton("Ok", new DialogDismissListener(this))
				.create().show();
	}

	private void showEditBoxDialog(Message msg) {
		// Every field goes to the dialog unchanged. Valid values for inputMode, inputFlag,
		// returnType and maxLength are whatever Cocos2dxEditBoxDialog accepts.
		EditBoxDialogData editBoxData = (EditBoxDialogData) msg.obj;

		// The activity is read from the weak reference at handling time, not at send time; if it
		// has already been collected, no dialog is shown.
		GameActivity context = activityRef.get();
		if (context == null) {
			return;
		}
		Cocos2dxEditBoxDialog editBoxDialog = new Cocos2dxEditBoxDialog(context,
				editBoxData.title, editBoxData.content, editBoxData.inputMode, editBoxData.inputFlag, editBoxData.returnType,
				editBoxData.maxLength);
		editBoxDialog.show();
	}
}
