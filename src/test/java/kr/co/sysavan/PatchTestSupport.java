package kr.co.sysavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.sysavan.sspatcher.AppContext;
import kr.co.sysavan.sspatcher.FileUtil;
import stubs.server.PatcherRoutes;
import stubs.server.StandInServer;

/** Sets the patcher up as GameActivity.initGameLibs does, with the game server stand-in. */
final class PatchTestSupport {
	final File serverFolder;
	final Activity activity;

	PatchTestSupport() throws Exception {
		serverFolder = Files.createTempDirectory("gameserver").toFile();
		new File(serverFolder, "files").mkdirs();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppContext.init(activity.getApplication());
		SSGamePatcher.setActivity(activity);
		SSGamePatcher.setApplication(activity.getApplication());
		SSGamePatcher.setQueueMessage(Runnable::run);
		SSGamePatcher.setUnityMode(false);
		SSGamePatcher.setStartWithoutVersionInfo(false);
		File[] local = FileUtil.getFile("x").getParentFile().listFiles();
		for (int i = 0; local != null && i < local.length; i++) {
			local[i].delete();
		}
		Cocos2dxNativeCalls.clear();
	}

	/** Puts a file on the server. */
	void serve(String name, String text) throws Exception {
		Files.write(new File(serverFolder, "files/" + name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	StandInServer startServer() throws Exception {
		StandInServer server = StandInServer.start();
		PatcherRoutes.install(server, serverFolder);
		return server;
	}

	/** Runs the main looper until the engine got the call; returns its entry or null. */
	static String await(String name) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			String call = Cocos2dxNativeCalls.await(name, 0);
			if (call != null) {
				return call;
			}
			Thread.sleep(10);
		}
		return null;
	}

	/** Runs the main looper until a dialog shows; returns it or null. */
	static AlertDialog awaitDialog() throws Exception {
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowAlertDialog.getLatestDialog() != null) {
				return (AlertDialog) ShadowAlertDialog.getLatestDialog();
			}
			Thread.sleep(10);
		}
		return null;
	}
}
