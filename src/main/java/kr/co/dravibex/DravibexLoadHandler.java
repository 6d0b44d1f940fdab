/*
 * Handles two messages on the loader's looper. Message 0 schedules a four-second ready check,
 * picks layout params from the content path and creates the engine loader if there is none, then
 * settles the engine path. If the engine folder exists, it builds the button overlay and the
 * touch-restricted GL view, hands the attaching of both to the UI thread, and finally opens the
 * content. Message 100 starts playback on that view with the stored sound and layout settings.
 * Failures are reported through loader.listener as status 100 with value 6 or 7.
 */
package kr.co.dravibex;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentanix.adlib.adrra.trid.TridEngineLoader;
import com.rentanix.adlib.dravibex.storage.DravibexLog;
import com.rentanix.adlib.dravibex.storage.ResourceStorage;
import com.rentanix.adlib.dravibex.view.ButtonOverlayView;
import com.rentanix.adlib.dravibex.view.TouchRestrictView;

import java.io.File;
import java.util.Timer;

/**
 * 핸들러
 */
final class DravibexLoadHandler extends Handler {
	/**
	 * One daemon timer shared by every handler instance; its single thread runs each
	 * ReadyTimerTask.
	 */
	private static final Timer readyTimer = new Timer(true);

	final DravibexViewLoader loader;

	DravibexLoadHandler(final DravibexViewLoader loader, final Looper looper) {
		super(looper);
		this.loader = loader;
	}

	/**
	 * 핸들러에서 메세지 수신하면 (0, 100)
	 */
	@Override
	public final void handleMessage(final Message msg) {
		DravibexLog.trace("{");
		DravibexLog.info("msg.what : " + msg.what);
		switch (msg.what) {
		case 0:
			final DravibexViewLoader tmpL = this.loader;
			// The content path also acts as the content type: it picks the layout params below and
			// is passed to gotoApp at the end.
			final String contentsType = this.loader.contentsPath;
			DravibexLog.trace("{");
			DravibexLog.info("path : " + contentsType);
			// Four seconds after setup, ReadyTimerTask runs on the shared timer's thread. It reports
			// status 7 unless the loader has been marked ended by then.
			readyTimer.schedule(new ReadyTimerTask(tmpL), 4000);

			// 전면배너는 부모영역이랑 사이즈가 같게.
			// 전면이면 넘어오는 path = banner_***
			if (contentsType.contains("banner")) {
				// Example: a path such as banner_a fills its parent; any path without "banner"
				// wraps its content.
				tmpL.layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
			} else {
				tmpL.layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
			DravibexEventListener eventListener = new DravibexEventListener(tmpL);
			// The engine loader is created once and kept on the loader for later messages; if
			// creating it throws, the null check below logs the error.
			if (tmpL.statusChecker == null) {
				DravibexLog.warn("tridloader is null");
				try {
					ResourceStorage.getInstance();
					tmpL.statusChecker = new TridEngineLoader(
							 tmpL.context, tmpL.mainHandler,
							 tmpL.engineVersion, tmpL.enginePath,
							 tmpL.timerHandler, ResourceStorage.is64BitSupported());
				} catch (Exception e) {
					DravibexLog.warn("Exception : " + e.toString());
				}
			}

			if (tmpL.statusChecker == null) {
				DravibexLog.error("tridloader is null");
			} else {
				tmpL.enginePath = tmpL.statusChecker.getEnginePath();
				// loaded is static, so this result is shared by every loader.
				DravibexViewLoader.loaded = tmpL.statusChecker.isLocalEngine();
			}

			// An empty engine path falls back to a folder under the app's files directory named
			// after the engine version, for example version 3 gives filesDir + "/tridadrra3", and
			// loaded is forced false.
			if (tmpL.enginePath.equals("")) {
				DravibexLog.info("tridloader is none : try set value...");
				final String filesDir = (tmpL.context.getFilesDir()
						.getPath());
				tmpL.enginePath = filesDir + "/tridadrra" + tmpL.engineVersion;
				DravibexViewLoader.loaded = false;
			}

			DravibexLog.debug("engine_path : " + tmpL.enginePath);
			DravibexLog.debug("is_local_engine : "
					+ String.valueOf(DravibexViewLoader.loaded));

			try {
				//로컬 경로 파일 존재 유무 확인.
				File engineDir = new File(tmpL.enginePath);

				// Views are built only when the engine folder exists; otherwise status 6 is
				// reported and glView keeps whatever value it already had.
				if (engineDir.exists()) {
					//혹시나 다른곳에서 진행되었을지 모르는 glView는 김처리한다.
					if (tmpL.glView != null) tmpL.glView.release();
					tmpL.buttonView = new ButtonOverlayView(tmpL.context, tmpL);
					tmpL.glView = new TouchRestrictView(tmpL.context,
							eventListener, tmpL.enginePath, DravibexViewLoader.loaded);
					tmpL.glView.setFocusable(true);
					tmpL.glView.setFocusableInTouchMode(true);
					tmpL.glView.setZOrderOnTop(true);
					tmpL.glView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT));
					// Views must be added on the UI thread, and this handler may run on another
					// looper.
					tmpL.activity.runOnUiThread(new ViewAttachRunnable(tmpL));
				} else {
					if (tmpL.listener != null) {
						tmpL.listener.onStatusChanged(100, "6");
					}
					DravibexLog.error("internal-engine does not exist");
				}
			} catch (final Exception e) {
				final String errorMessage = e.toString();
				if (tmpL.listener != null) {
					tmpL.listener.onStatusChanged(100, "7");
				}
				DravibexLog.error("Exception : " + errorMessage.toString());
			}

			// Runs for any non-null glView, including one left from an earlier message when no new
			// view was built.
			if (tmpL.glView != null) {
				tmpL.glView.setVisibility(View.VISIBLE);
				tmpL.glView.gotoApp(contentsType);
			}
			DravibexLog.debug("gotoapp [" + contentsType + "]");
			DravibexLog.trace("}");
			break;

		case 100:
			// Message 100 depends on message 0 having built glView; without it only status 7 is
			// reported.
			if (this.loader.glView == null) {
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(100, "7");
					DravibexLog.error("triDContentsView is null");
				}
			} else {
				this.loader.glView.sendEvent("action", "play");
				this.loader.glView.sendEvent("sound",
						this.loader.soundOff ? "off" : "on");
				this.loader.setScreenLayout(this.loader.layoutType,
						this.loader.layoutId);
				if (this.loader.listener != null) {
					this.loader.listener.onStatusChanged(100, "3");
				}
				DravibexLog.debug("try play...");
			}

			break;
		default:
			break;
		}
		DravibexLog.trace("}");
	}
}
