/*
 * Checks the movie player's life cycle under Robolectric. playMovie puts a SurfaceView on the
 * activity's content view, and the MediaPlayer is made only after that surface is created. Playing
 * to the end reports states 1 and then 2 to the engine, and releasePlayer removes the view and
 * ends the player. The test drives the main looper and fires the surface callbacks by hand, so
 * each step runs in the order the player needs.
 */
package kr.co.sysavan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SSGameMediaPlayerTest {
	@Test
	public void movieReportsReadyThenCompletedAndReleaseRemovesIt() throws Exception {
		Activity act = GameHost.start();
		Cocos2dxNativeCalls.clear();
		String path = "/data/movies/opening.mp4";
		// Registers a 3000 ms clip with no preparation delay, so the shadow player can open the
		// path and the later 3000 ms idle reaches its end.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new MediaInfo(3000, 0));

		SSGameMediaPlayer.initPlayer();
		SSGameMediaPlayer.playMovie(path);
		shadowOf(Looper.getMainLooper()).idle();
		SurfaceView surface = SSGameMediaPlayer.mSurfaceView;
		assertEquals(act.findViewById(android.R.id.content), surface.getParent());
		assertNull("no player before the surface exists", SSGameMediaPlayer.mPlayer.getMediaPlayer());

		// Robolectric creates no real surface, so the test calls the callbacks registered on the
		// fake holder itself; the player is made only after this.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// The short idle lets the work posted on surface creation run before the player is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		MediaPlayer player = SSGameMediaPlayer.mPlayer.getMediaPlayer();
		assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
		player.start();
		// Idling the full 3000 ms runs the clip to its end, which produces the second play state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		GameHost.idle();

		assertArrayEquals(new String[] { "SSGameMediaPlayer.onSSGameMediaPlayerPlayState\t1",
				"SSGameMediaPlayer.onSSGameMediaPlayerPlayState\t2" }, Cocos2dxNativeCalls.list());

		// After release the surface must leave the content view and the shadow player must be in
		// its END state.
		SSGameMediaPlayer.releasePlayer();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(surface.getParent());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
