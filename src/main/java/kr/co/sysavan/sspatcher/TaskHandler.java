package kr.co.sysavan.sspatcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers SSAsyncTask results (1), progress (2) and cancels (3) on the main thread.
 */
final class TaskHandler extends Handler {
	TaskHandler() {
		super(Looper.getMainLooper());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		TaskResult result = (TaskResult) msg.obj;
		switch (msg.what) {
			case 1:
				result.task.finish(result.data[0]);
				break;
			case 2:
				result.task.onProgressUpdate(result.data);
				break;
			case 3:
				result.task.onCancelled();
				break;
		}
	}
}
