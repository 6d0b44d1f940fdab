package kr.co.sysavan;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.co.sysavan.sspatcher.FileUtil;
import stubs.server.PatcherRoutes;
import stubs.server.StandInServer;

/** Starts the game, with the game server stand-in, and clears what an earlier test left. */
final class PatchTestSupport {
	final File serverFolder;
	final Activity activity;
	/** The dialog showing once the game has started (the social plugin's licence warning), or null. */
	final AlertDialog startDialog;

	PatchTestSupport() throws Exception {
		serverFolder = Files.createTempDirectory("gameserver").toFile();
		new File(serverFolder, "files").mkdirs();
		activity = GameHost.start();
		startDialog = ShadowAlertDialog.getLatestAlertDialog();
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

	/** Runs the main looper and the GL thread until a new dialog shows; returns it or null. */
	AlertDialog awaitDialog() throws Exception {
		for (int i = 0; i < 2000; i++) {
			GameHost.idle();
			if (ShadowAlertDialog.getLatestAlertDialog() != startDialog) {
				return ShadowAlertDialog.getLatestAlertDialog();
			}
			Thread.sleep(10);
		}
		return null;
	}
}
