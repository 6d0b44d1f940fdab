/*
 * Static bridge between the game and PatcherManager. Callers store the activity, application,
 * Unity handler and queue; initPatcher then saves the ids and posts a message to mHandler.
 * initPatcherInternal configures and starts PatcherManager from those stored fields and registers
 * its listener objects. Results come back through the onUnity* methods, which forward to the Unity
 * handler when one is set, or through the native methods. The helper methods map a patch URL to a
 * file in the patch directory so they can test for it, read it, locate it or hash it.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;

import kr.co.sysavan.ssgamelib.CommonGLQueueMessage;
import kr.co.sysavan.sspatcher.FileUtil;
import kr.co.sysavan.sspatcher.PatcherManager;
import kr.co.sysavan.sspatcher.WebLogger;

public class SSGamePatcher {

	/**
	 * Receives the state messages posted by initPatcher and showEvents.
	 */
	static Handler mHandler = new PatcherHandler();
 	
	/** 네트워크 로그 서버 주소 */
	final static String WebLogUrl = "http://log.gamehost.example/q.php";
	
	/** 버전 정보 서버 */
	final static String VersionUrl = "gamehost.example/version";
	
	/** fs 버전 정보 서버 */
	final static String VersionUrlFS = "gamehost.example/app/version";
	
	/** unity 모드 flag */ 
	static boolean mUnityMode = false;
	
	/** activity 정보 */
	static Activity mAct = null;
	
	/** application 정보 */
	static Application mApp = null;
	
	/** cms id */
	static String mCmsId = "";
	
	/** application id */
	static String mAppId = "";
	
	/** dns prefix */
	static String mDnsPrefix = "";
	
	/** unity messenger instance */
	static SSGamePatcherUnityHandler mUnityHandler = null;
	
	/** OpenGL 쪽과 handling 되는 값 */
	static CommonGLQueueMessage mQueueMessage;
	
	/** set application */
	public static void setApplication(Application app) 
	{
		mApp = app;
	}
	
	/** set activity */
	public static void setActivity(Activity act) 
	{
		mAct = act;
	}
	
	/** set unity messenger handle 
	 * unity messenger instance 연결 (param -> unity messenger instance)
	 */
	public static void setUnityHandler(SSGamePatcherUnityHandler handler) 
	{
		mUnityHandler = handler;
	}
	
	/**
	 * Must be set before resumeCheckToBeUpdatedFile runs, since that method calls mQueueMessage
	 * directly.
	 */
	public static void setQueueMessage(CommonGLQueueMessage queueMessage) {
		mQueueMessage = queueMessage;
	}
	
	/** unity 모드 설정 */
	public static void setUnityMode(boolean mode) {
		
		mUnityMode = mode;
		
		// PatcherManager gets the same flag as the static field, so changing the mode here keeps
		// both in step.
		PatcherManager.getInstance().setUnityMode(mode);
	}
	
	/** initialize patcher 
	 * cms id, app id, dns prefix 값 설정 (param -> cms id, app id, dns prefix)*/
    public static void initPatcher(String cmsid, String appid, String dnsid)
    {
		// These are only stored here. initPatcherInternal reads them later, along with mAct and
		// mApp.
		mCmsId = cmsid; 
		mAppId = appid;
		mDnsPrefix = dnsid;
		
		// Initialization is posted to mHandler with PatchState.STATE_FIRST minus one as the
		// message code instead of being done on the caller's stack.
		mHandler.sendEmptyMessage(PatchState.STATE_FIRST-1);
    }
    
    /** patcher initialize */
	public static void initPatcherInternal() {
		
		/* network logger url */
		WebLogger.getInstance().setServerUrl(WebLogUrl);
		
		/* patcher */
		PatcherManager mgr = PatcherManager.getInstance();
		
		// mAct and mApp come from setActivity and setApplication and are passed on as they are,
		// even if still null.
		mgr.setActivity(mAct);
		mgr.setApplication(mApp);
		// The prefix "fs" selects its own version server, which has a different path. Any other
		// prefix, including the empty default, is put in as the first label of the version host by
		// String.format.
		if ("fs".equals(mDnsPrefix)) {
			mgr.init("http://fs.gamehost.example/app/version", mCmsId, mAppId);
		} else {
			mgr.init(String.format("http://%s.gamehost.example/version", mDnsPrefix), mCmsId, mAppId);
		}
		
		mgr.setAllowNotice(false);
		
		/* set static callback */
		mgr.setOnEventListener(new UnityCheckCallback());
		// All six listeners are set before start() is called.
		mgr.setOnStartListener(new CheckFileCallback());
		mgr.setOnCloseListener(new PatcherDownloadStatusListener());
		mgr.setOnStatusListener(new PatcherEventPopupListener());
		mgr.setOnUpdateListener(new PatcherPatchCompleteListener());
		mgr.setOnEventCallback(new PatcherFirstTimeInstallListener());
		
		/* start patcher */
		mgr.start();
	}

	public static void showEvents() {
		// Posts PatchState.STATE_THIRD minus one to mHandler instead of building views here.
		SSGamePatcher.mHandler.sendEmptyMessage(PatchState.STATE_THIRD-1);
	}
	
	/**
	 * show events on top of the activity content
	 */
	public static void showEventsInternal() {
		
		// Needs mAct set; the overlay goes into the activity's content frame.
		FrameLayout content = (FrameLayout)mAct.getWindow().getDecorView().findViewById(android.R.id.content);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A full-size RelativeLayout is added over the existing content as the overlay's
		// container.
		RelativeLayout contentView = new RelativeLayout(mAct);
		contentView.setLayoutParams(params);
		content.addView(contentView);
		
		// When the overlay is shown, PopupViewRemover receives both the frame and the container.
		// Otherwise the container is removed at once so no empty layer stays over the content.
		if (PatcherManager.getInstance().showEventOverlay(contentView)) {
			PatcherManager.getInstance().setOnCloseListener(new PopupViewRemover(content, contentView));
		} else {
			content.removeView(contentView);
		}
	}

	/** patcher start without version info */
	public static void setStartWithoutVersionInfo(Boolean isStartWithoutVersionInfo) 
	{
		PatcherManager.getInstance().setEnabled(isStartWithoutVersionInfo);
	}
	
	
	/**
	 * unity message functionality
	 *************************************** */

	public static void onUnityCheckToBeUpdatedFileUnity(String fileName) {

		// Unity callbacks are dropped without error when no handler is set, and the same null
		// check guards each forwarder below.
		if (mUnityHandler != null)
			mUnityHandler.onUnityCheckToBeUpdatedFileUnity(fileName);
	}

	public static void onUnityNotiDownloadStatus(int currentProgress,
			int totalProgress) {
		if (mUnityHandler != null)
			mUnityHandler.onUnityNotiDownloadStatus(currentProgress,
					totalProgress);
	}

	public static void onUnityPatchComplete() {
		if (mUnityHandler != null)
			mUnityHandler.onUnityPatchComplete();
	}

	public static void onUnityFirstTimeAppInstall() {
		if (mUnityHandler != null)
			mUnityHandler.onUnityFirstTimeAppInstall();
	}

	public static void onUnityEventPopupClosed(boolean isRestart) {
		if (mUnityHandler != null)
			mUnityHandler.onUnityEventPopupClosed(isRestart);
	}

	/**
	 * native message functionality
	 **************************************** */

	public static native String  onCheckToBeUpdatedFile(String result);
	
	/* notify download status */
	public static native void onNotiDownloadStatus(int cur_count, int total_count);
	
	/* notify patch complete */
	public static native void onPatchComplete();
	
	/* notify first time install */
	public static native void onFirstTimeAppInstall();
	
	/* notify event popup closed */
	public static native void onEventPopupClosed(boolean isRestart);

	/*
	 * resume received file list.
	 */
	public static void resumeCheckToBeUpdatedFile(String data) {
		// Wraps the received file list in a UrlListDownloadTask and runs it through mQueueMessage,
		// so setQueueMessage must have been called or this throws NullPointerException.
		mQueueMessage.run(new UrlListDownloadTask(data));
	}

	public static String convertUrlToLocalPath(String url)
	{
		// Only the URL's path is used: the leading slash is dropped and every other slash becomes
		// an underscore. A path /img/ui/icon.png maps to img_ui_icon.png. Scheme, host and query
		// are ignored, and an empty URL gives an empty string.
		if (url.length() > 0)
		{
			Uri uri = Uri.parse(url);
			String path = uri.getPath();
			return path.substring(1).replace("/", "_");
		}
		return "";
	}
	
	/*
	 * check text file exists
	 */
	public static boolean isPatchFileExist(String url)
	{
		// The three lookups use the same URL-to-name mapping, so they agree on which file a URL
		// means.
		File file = FileUtil.getPatchFile(convertUrlToLocalPath(url));
		return file.exists();
	}
	
	/* 
	 * read text file for url by string
	 */
	public static String getTextDataFromUrl(String url)
	{
		File file = FileUtil.getPatchFile(convertUrlToLocalPath(url));
		String fileData = FileUtil.readFileText(file);
		// A failed read comes back as an empty string, the same as an empty file.
		if (fileData == null)
			fileData = "";
		
		return fileData;
	}
	
	/*
	 * get local path of the patch file for url
	 */
	public static String getPatchFilePath(String url) {
		File file = FileUtil.getPatchFile(convertUrlToLocalPath(url));
		return file.getAbsolutePath();
	}
	
	 public static String getListConfig() {
	     return PatcherManager.getInstance().getLocalData().dataText;
	 }
	
	public static String calcMD5(String value) {
		// The result stays empty if any step throws, since it is only set after the whole digest
		// is done.
		String result = "";
		
		File file = new File(value);
		// A missing, unreadable or non-regular file gives an empty string without opening
		// anything.
		if (file.exists() && file.canRead() && file.isFile()) {
			FileInputStream fis = null;
			DigestInputStream dis = null;
			
			try {
				fis = new FileInputStream(value);
				MessageDigest md = MessageDigest.getInstance("MD5");
				dis = new DigestInputStream(fis, md);
				
				// The loop has no body because each read through the DigestInputStream already
				// feeds the bytes to md, until end of stream.
				byte[] buffer = new byte[8192];
				while (dis.read(buffer) != -1);
				
				byte[] digest = md.digest();
				// BigInteger with signum 1 treats the digest as unsigned, and %032x pads with
				// zeros, so a digest with leading zero bytes still yields 32 hex digits.
				result = String.format("%032x", new BigInteger(1, digest));
				
			} catch (Exception ignored) {
			} finally {
				// Errors on close are ignored.
				if (fis != null) {
					try { fis.close(); } catch (Exception ignored) {}
				}
			}
		}
		
		return result;
	}

	/**
	 * Implemented on the Unity side; each method matches one of the onUnity* forwarders above.
	 */
	public interface SSGamePatcherUnityHandler {
		void onUnityCheckToBeUpdatedFileUnity(String fileName);

		void onUnityNotiDownloadStatus(int currentProgress, int totalProgress);

		void onUnityPatchComplete();

		void onUnityFirstTimeAppInstall();

		void onUnityEventPopupClosed(boolean isRestart);
	}
}
