package kr.co.sysavan;

import android.app.Application;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.ssgamelib.SSDownloadTask;
import kr.co.sysavan.ssgamelib.SSDownloadTask.DownloadStatus;
import kr.co.sysavan.sspatcher.AppContext;
import kr.co.sysavan.sspatcher.ExecutorFactory;
import kr.co.sysavan.sspatcher.FileUtil;

/**
 * Content downloads for the game: a file is fetched into the patch folder, under the same local
 * name as a patch file of its url (SSGamePatcher.getPatchFilePath finds it), and its state goes
 * back through onSSGameContentProxyDownloadState.
 */
public class SSGameContentProxy {

	/** application 정보 */
	static Application mApp = null;

	/** OpenGL 쪽과 handling 되는 값 */
	static CommonGLQueueMessage mQueueMessage;

	/** last received size reported for each url */
	static final Map<String, Long> sUrl2LastReceivedSize = new HashMap<String, Long>();

	/** download task status to the state reported to the engine */
	static final Map<DownloadStatus, SSPatcherCore> sDownloadStatus2DownloadState = new EnumMap<DownloadStatus, SSPatcherCore>(DownloadStatus.class);
	static {
		sDownloadStatus2DownloadState.put(DownloadStatus.Done_GetfileSize, SSPatcherCore.DownloadStateDownloading);
		sDownloadStatus2DownloadState.put(DownloadStatus.DownloadingNow, SSPatcherCore.DownloadStateDownloading);
		sDownloadStatus2DownloadState.put(DownloadStatus.Done, SSPatcherCore.DownloadStateFinished);
		sDownloadStatus2DownloadState.put(DownloadStatus.Canceled, SSPatcherCore.DownloadStateCanceled);
	}

	public static void setApplication(Application app) {
		mApp = app;
		AppContext.init(app);
	}

	public static void setQueueMessage(CommonGLQueueMessage queueMessage) {
		mQueueMessage = queueMessage;
	}

	/** free bytes in the content folder */
	public static long getFreeSpace() {
		return FileUtil.getFreeSpace(FileUtil.getPatchFile(""));
	}

	/**
	 * download url; with verify the file must match checksum, and a file that already matches is
	 * not fetched again.
	 */
	public static void downloadContent(String url, String checksum, boolean verify) {
		try {
			SSDownloadTask task = new SSDownloadTask(url, url, SSGamePatcher.convertUrlToLocalPath(url), checksum);
			task.setRootPath(FileUtil.getPatchFile("").getPath());
			if (verify && task.isFileExist() && task.checkValidFile()) {
				mQueueMessage.run(new DownloadAlreadyFinishedTask(url));
				return;
			}
			task.setDownloadTaskReceiver(new DownloadTaskReceiver(verify, url));
			task.execute(ExecutorFactory.getExecutor());
		} catch (Exception e) {
			mQueueMessage.run(new DownloadErrorTask(url));
		}
	}

	/* notify download state (SSPatcherCore ordinal) */
	public static native void onSSGameContentProxyDownloadState(String url, long received, long total, int state);
}
