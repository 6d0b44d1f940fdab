/*
 * Opens a board window: showBoard parses JSON settings into an SSBoardConfig, attaches a close
 * listener and posts a show task to the static handler. The activity and the queue callback are
 * static fields set by their setters.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import org.json.JSONObject;

import kr.co.sysavan.ssboard.SSBoardConfig;

public class SSGameBoard {
	static Handler mHandler = new BoardMessageHandler();
	
	private static String TAG = "ssgameboard";
	
	/** activity 정보 */
	static Activity mAct = null;
	
	/** OpenGL 쪽과 handling 되는 값 */
	static SSGameBoardQueueMessage mQueueMessage = null;
	
	public interface SSGameBoardQueueMessage {
		void run(Runnable task);
	}
	
	public static void setActivity(Activity act) {
		mAct = act;
	}
	
	public static void setQueueMessage(SSGameBoardQueueMessage queueMessage) {
		mQueueMessage = queueMessage;
	}
	
	/** 게시판 창을 띄움 (param -> json 설정) */
	public static void showBoard(String jsonParams) {
		SSBoardConfig config = new SSBoardConfig();
		try {
			config.parseJson(new JSONObject(jsonParams));
		} catch (Exception e) {
			Log.e(TAG, "", e);
			// Settings that fail to parse are only logged, and nothing is posted.
			return;
		}
		config.setCloseListener(new GameBoardCloseListener());
		mHandler.post(new BoardShowTask(config));
	}
	
	/**
	 * Implemented in native code.
	 */
	public static native void onSSGameBoardViewClose();
}
