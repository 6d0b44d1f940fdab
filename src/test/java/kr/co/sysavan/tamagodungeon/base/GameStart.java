/*
 * Runs the whole game start once and prints what it produced, with no assertions. It writes one
 * stage file into a content folder, installs every route set on the StandInServer, starts the
 * activity, then starts the patcher the way native code would. After waiting for the patch to
 * complete, it prints the recorded native calls, the toasts and the view tree, and saves a PNG of
 * the decor view.
 */
package kr.co.sysavan.tamagodungeon.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import kr.co.sysavan.GameHost;
import kr.co.sysavan.SSGamePatcher;
import stubs.server.AdRoutes;
import stubs.server.BoardRoutes;
import stubs.server.PatcherRoutes;
import stubs.server.PushRoutes;
import stubs.server.ServiceApiRoutes;
import stubs.server.StandInServer;

/**
 * The start: runs the game under Robolectric, its Android host, with the stand-ins of stubs/ (the
 * servers on loopback, the hosts file, libgame). Run it with `mvn -B test -Dtest=GameStart`. It
 * prints what reached the engine and the activity's views, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start();
		File content = new File("target/start-server");
		new File(content, "files").mkdirs();
		// stage1.json is the content file that this start writes for the patcher to serve.
		Files.write(new File(content, "files/stage1.json").toPath(), "{\"stage\":1}".getBytes(StandardCharsets.UTF_8));
		PatcherRoutes.install(server, content);
		ServiceApiRoutes.install(server);
		PushRoutes.install(server);
		BoardRoutes.install(server);
		AdRoutes.install(server);

		Activity game = GameHost.start();
		// The native game's first call: it starts the patcher on the GL thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(
				() -> SSGamePatcher.initPatcher(GameActivity.getCmsId(), GameActivity.getAppId(), "patch"));
		GameHost.await("SSGamePatcher.onPatchComplete");
		// Five seconds of main-looper time let the delayed posts that follow the patch run before
		// anything is printed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		GameHost.idle();

		System.out.println("== What reached the engine");
		for (String call : Cocos2dxNativeCalls.list()) {
			// Calls are recorded with tabs between their parts; spaces make the printed lines
			// easier to read.
			System.out.println(call.replace('\t', ' '));
		}
		System.out.println("== Toasts: " + ShadowToast.shownToastCount() + ", the last: " + ShadowToast.getTextOfLatestToast());
		System.out.println("== Views of " + game.getClass().getName());
		View root = game.getWindow().getDecorView();
		print(root, "");

		// The bitmap takes the decor view's laid-out size, and draw renders the whole view tree
		// into it.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== Screenshot: target/start.png");
		// Stops the server that was started at the top.
		StandInServer.stop();
	}

	/**
	 * Prints each view's class, its position within its parent and its size, then recurses into
	 * the children, depth first, two more spaces in.
	 */
	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getLeft() + "," + view.getTop() + " "
				+ view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
