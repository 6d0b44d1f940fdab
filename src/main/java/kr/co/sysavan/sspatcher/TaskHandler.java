package kr.co.sysavan.sspatcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the results of SSAsyncTask on the main thread: 1 result, 2 progress, 3 cancel.
 */
@SuppressWarnings("unchecked")
final class TaskHandler extends Handler {
	TaskHandler() {
		super(Looper.getMainLooper());
	}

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
