/*
 * Builds the player screen in code from the intent extras, then hands the video URI to the
 * VideoView. The listener, seek bar, progress and countdown helpers are constructed with this
 * activity, and its package-private fields and methods are visible to them within the package.
 * Playback progress runs as progressUpdater posted on the seek bar's queue, and the skip countdown
 * runs on a Timer, so pause and onDestroy each cancel these. Missing extras or a missing play_url
 * end the activity before any view exists.
 */
package com.rentanix.adlib;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.rentanix.adlib.config.AdConfigManager;

import java.util.Timer;

/**
 * Full-screen player of a video ad, started with the video in its extras: play_url, clk_url (the
 * landing page), v_report_url (where a completed view is reported), force_time (seconds before
 * the ad can be skipped), btnText, mediaKey and inventory (where the ad was shown). A touch on the
 * video pauses or resumes it; the close button comes after a few seconds.
 */
public class AdlibVideoPlayer extends Activity {

	/** Milliseconds after the start when the close button shows. */
	private static final int CLOSE_AFTER_MILLIS = 5000;

	VideoView videoView;
	VideoSeekBar seekBar;
	VideoProgressUpdater progressUpdater;
	TextView timeLabel;
	TextView skipLabel;
	Button skipButton;
	Button closeButton;
	int playbackMode = 0;
	int skipAfterSeconds = 0;
	boolean seekEnabled = true;
	boolean completed = false;
	int viewTime = 0;
	int lastViewTime = 0;
	String trackingUrl;
	String clickUrl;
	String clickId;
	int clickType;
	private Timer skipTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle extras = getIntent().getExtras();
		// An early finish leaves videoView and skipTimer null, which is why onPause and onDestroy
		// check them.
		if (extras == null || extras.getString("play_url") == null) {
			finish();
			return;
		}
		clickUrl = extras.getString("clk_url");
		trackingUrl = extras.getString("v_report_url");
		// An absent force_time gives 0.
		skipAfterSeconds = extras.getInt("force_time", 0);
		clickId = extras.getString("mediaKey");
		// An absent inventory gives 2.
		clickType = extras.getInt("inventory", 2);
		String buttonText = extras.getString("btnText");
		AdConfigManager m = AdConfigManager.getInstance();

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(0x80000000);
		timeLabel = label("00:00");
		bar.addView(timeLabel);
		seekBar = new VideoSeekBar(this, this);
		seekBar.setOnSeekBarChangeListener(new VideoSeekListener(this));
		// Width 0 with weight 1 makes the seek bar take all the width the time label and the
		// button leave.
		bar.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// A missing or empty btnText shows "More"; "Install" would show as it is.
		Button more = button(buttonText == null || buttonText.equals("") ? "More" : buttonText, 0xff1e88e5);
		more.setOnClickListener(new VideoClickListener(this));
		bar.addView(more);
		root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		skipLabel = label("");
		skipLabel.setVisibility(View.GONE);
		root.addView(skipLabel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		skipButton = button("Skip", 0xff424242);
		skipButton.setOnClickListener(new FinishClickListener());
		// Shares the right-centre spot with skipLabel and, being added later, draws above it.
		root.addView(skipButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		closeButton = button("X", 0xff424242);
		closeButton.setVisibility(View.GONE);
		closeButton.setOnClickListener(new FinishClickListener());
		// A 40 dp square at the top right, hidden until ShowCloseButton runs.
		root.addView(closeButton, new FrameLayout.LayoutParams(m.dipToPx(this, 40), m.dipToPx(this, 40),
				Gravity.RIGHT | Gravity.TOP));
		setContentView(root);

		progressUpdater = new VideoProgressUpdater(this);
		// Set last, so every view and progressUpdater exist before the video is handed over.
		videoView.setVideoURI(Uri.parse(extras.getString("play_url")));
	}

	private TextView label(String text) {
		TextView t = new TextView(this);
		t.setText(text);
		t.setTextColor(Color.WHITE);
		t.setPadding(12, 6, 12, 6);
		return t;
	}

	private Button button(String text, int color) {
		Button b = new Button(this);
		b.setText(text);
		b.setTextColor(Color.WHITE);
		b.setBackgroundColor(color);
		return b;
	}

	private final class FinishClickListener implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}

	private final class ShowCloseButton implements Runnable {
		public void run() {
			closeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Plays in the given mode (0, the only one, plays with sound) from where it stands.
	 */
	final void setPlaybackMode(int mode) {
		playbackMode = mode;
		videoView.start();
	}

	final void pause() {
		videoView.pause();
		// Drops pending posts of the updater so the time and seek bar stop moving until it is
		// posted again.
		seekBar.removeCallbacks(progressUpdater);
	}

	final void startCloseTimer() {
		// Posted on the button's own queue, so it runs on the UI thread 5000 ms later.
		closeButton.postDelayed(new ShowCloseButton(), CLOSE_AFTER_MILLIS);
	}

	/**
	 * Updates the skip label every second until the ad can be skipped.
	 */
	final void startSkipCountdown() {
		if (skipTimer != null) {
			// Cancels the previous countdown so that two timers never tick at once.
			skipTimer.cancel();
		}
		skipTimer = new Timer();
		// Delay 0 and period 1000 make the first tick immediate and then one per second; the task
		// runs on the Timer's own thread, not the UI thread.
		skipTimer.schedule(new SkipCountdownTask(this), 0, 1000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses only a playing video, so a video already paused by a touch stays as it is.
		if (videoView != null && videoView.isPlaying()) {
			pause();
		}
	}

	@Override
	protected void onDestroy() {
		if (skipTimer != null) {
			skipTimer.cancel();
		}
		if (videoView != null) {
			seekBar.removeCallbacks(progressUpdater);
			// Releases the player after the countdown and progress updates are stopped.
			videoView.stopPlayback();
		}
		super.onDestroy();
	}
}
