package kr.co.sysavan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.AdRoutes;
import stubs.server.StandInServer;
import org.robolectric.RuntimeEnvironment;

/** Starts the game as Android does and lets the work it queues run. */
public final class GameHost {
	private static ActivityController<? extends Activity> running;

	private GameHost() {
	}

	/** Ends the game started last, if it still runs: pause, stop and destroy, as when the player leaves it. */
	public static void stop() {
		if (running != null) {
			running.pause().stop().destroy();
			running = null;
		}
	}

	/**
	 * The manifest's launcher activity, with the application class, through create, start and
	 * resume; the ad network that the game asks for its config at start answers on loopback.
	 */
	public static Activity start() throws Exception {
		AdRoutes.install(StandInServer.start());
		Application app = RuntimeEnvironment.getApplication();
		// An installed app is signed; Robolectric's package has no signature of its own.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 0x30, 0x01, 0x00 }) };
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		stop();
		running = Robolectric.buildActivity(launcher, launch).setup();
		Activity activity = running.get();
		idle();
		return activity;
	}

	/** The lifecycle of the game started last: pause, resume, as Android drives it. */
	public static ActivityController<? extends Activity> controller() {
		return running;
	}

	/** Runs what waits on the main looper, then on the GL thread, then on the main looper again. */
	public static void idle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		final CountDownLatch done = new CountDownLatch(1);
		Cocos2dxGLSurfaceView.getInstance().queueEvent(done::countDown);
		if (!done.await(10, TimeUnit.SECONDS)) {
			throw new AssertionError("GL thread stuck");
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper and the GL thread until the engine got a call to name; returns its entry or null after 20 s. */
	public static String await(String name) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		do {
			idle();
			String call = Cocos2dxNativeCalls.await(name, 10);
			if (call != null) {
				return call;
			}
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** Runs the main looper until condition holds; fails after millis. */
	public static void waitFor(String what, BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// the looper runs before each check, so work the main thread posted itself has run by then
		shadowOf(Looper.getMainLooper()).idle();
		while (condition.getAsBoolean() == false) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
