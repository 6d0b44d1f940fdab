/*
 * Drives one ad shown through ViewDravibex, from loadAd to close. loadAd reads the ad JSON
 * (timers, report URLs, rules, repeat count), starts the view and attaches it to a container. The
 * view then calls onStatusChanged with codes 100, 200 and 300. Status 100/3 sends the impression
 * and starts a one-second Timer whose ticks run on the main thread and send the duration report
 * after showDelay seconds. Status 100/4 either replays or schedules a delayed close. Both close
 * paths remove the view on the UI thread and cancel the timer, but only the delayed path asks the
 * parent to load again.
 */
package com.rentanix.adlib.e.preload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentanix.adlib.AdTypeCode;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.dravibex.view.StatusListener;
import com.rentanix.adlib.dravibex.view.ViewDravibex;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Runs one dravibex ad. It starts ViewDravibex, attaches it to the screen, reacts to status codes,
 * and sends the impression, view, interaction and expand reports.
 */
public final class DravibexAdController implements
		StatusListener {

	/**
	 * Null after removal. Every status callback checks it and returns early, and loadAd creates a
	 * new view when it is null.
	 */
	public ViewDravibex dravibex;
	FrameLayout container = null;

	Activity activity = null;
	private Context context = null;

	private int position = 0;
	PreloadRequest parentController = null;
	private String placementId = null;

	private String impressionUrl = null;

	private String viewUrl = null;
	private String interactionUrl = null;
	private String expandUrl = null;
	private String pkgType = null;

	/**
	 * Seconds counted by TickRunnable while the ad is not hidden. When the count equals showDelay
	 * (cg_time, default 3), the duration report goes out and the timer stops.
	 */
	int viewCount = 0;
	int showDelay = 3;
	private TimerTask checkTask = null;
	private Timer checkTimer = null;

	// >0 : 재노출, -1 : 노출제한 해제
	private int repeatCount = 0;
	/**
	 * Incremented on status 100/3 when repeatCount is above 0 and on 100/5 when repeatCount is
	 * nonzero; status 100/4 compares it with repeatCount.
	 */
	private int repeatDone = 0;

	boolean expanded = false;
	boolean hidden = false;

	/**
	 * Taken from cg_ircnt, default 1. The interaction-count report is sent only when the total of
	 * interactionCounts equals this value exactly.
	 */
	private int interactionThreshold = 1;
	/**
	 * Tap counts for rule indexes 1 to 10, with index n stored at n-1; sendInteractionReport
	 * writes them into {IDX01} to {IDX10}.
	 */
	private int[] interactionCounts = new int[10];
	private boolean hasInteraction = false;

	private JSONObject rules = null;

	private String startTime = null;
	private String endTime = null;

	/**
	 * Local 14-digit timestamps used for {START} and {END} in the view report.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	private Handler handler;
	private Runnable reportTask;

	/**
	 * Set by ControllerHandler after the impression request returns; sendReport drops every report
	 * while it is false.
	 */
	boolean ready = false;

	public DravibexAdController(Context context, String placementId,
			int position, PreloadRequest parentController,
			FrameLayout container) {
		this.context = context;

		this.activity = (Activity) context;

		this.placementId = placementId;

		this.position = position;

		this.parentController = parentController;

		this.container = container;
	}

	/**
	 * Builds the view report from viewUrl. It substitutes {START} (recorded on the first status
	 * 100/3), {END} (now), and cnt into either {IRCNT} for type 0 or {DURATION} for type 1. For
	 * example, type 1 with cnt 3 replaces {DURATION} with 3. The other type's placeholder stays in
	 * the URL unchanged.
	 */
	void sendReport(int type, int cnt) {
		try {

			if (!ready) {
				AdLogger.getInstance().error(getClass(), "Failed to send 3D Ad impression.");
				return;
			}

			if (viewUrl == null) {
				return;
			}

			String url = viewUrl;

			endTime = dateFormat.format(new Date());

			if (startTime != null) {
				url = url.replace("{START}", startTime + "");
			}

			if (endTime != null) {
				url = url.replace("{END}", endTime + "");
			}

			switch (type) {
			case 0:
				url = url.replace("{IRCNT}", cnt + "");
				break;

			case 1:
				url = url.replace("{DURATION}", cnt + "");
				break;
			}

			if (url != null) {
				AdLogger.getInstance().debug(getClass(), "[GI] sendReport [" + type + "] : " + url);
				new HttpRequestTask().enqueue(url, null, HttpMethod.GET);
			}
		} catch (Exception e) {
			AdLogger.getInstance().logException(getClass(), e);
		}
	}

	/**
	 * Looks up rules.idx<indexNo> and acts on its action_no. Code 03 opens the dialer with
	 * action_value as the number, 05 opens action_value as a landing URL, and 07 counts an
	 * interaction. Any other code, or a missing rule or rules object, does nothing.
	 */
	private void performAction(String indexNo) {

		String advrts_actn_cd = null;
		String actn_val = null;

		try {
			advrts_actn_cd = rules.getJSONObject("idx" + indexNo).getString(
					"action_no");

			actn_val = rules.getJSONObject("idx" + indexNo).getString(
					"action_value");
		} catch (Exception e1) {
			AdLogger.getInstance().logException(getClass(), e1);
		}

		AdLogger.getInstance().debug(getClass(), "[GI] performAction indexNo : " + indexNo
				+ ", advrts_actn_cd : " + advrts_actn_cd + ", actn_val : "
				+ actn_val);
		
		if (advrts_actn_cd == null) {
			return;
		} else if (advrts_actn_cd.equals("01")) {

		} else if (advrts_actn_cd.equals("02")) {

		} else if (advrts_actn_cd.equals("03")) {
			if (!actn_val.equals("")) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + actn_val));
				// NEW_TASK is required when startActivity is called from a context that may not be
				// an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else if (advrts_actn_cd.equals("04")) {

		} else if (advrts_actn_cd.equals("05")) {

			if (actn_val.equals("")) {
				return;
			}
			AdConfigManager.getInstance().openLandingUrl(this.context, actn_val,
					this.placementId, 4, 100, 3);

		} else if (advrts_actn_cd.equals("06")) {

		} else if (advrts_actn_cd.equals("07")) {

			try {
				// For example, indexNo "3" increments interactionCounts[2]. An index outside 1 to
				// 10, or one that is not a number, throws, and the exception is only logged.
				int idx = Integer.parseInt(indexNo);
				interactionCounts[idx - 1]++;

				int interactionCnt = 0;
				for (int i = 0; i < interactionCounts.length; i++) {
					interactionCnt += interactionCounts[i];
				}

				if (interactionCnt > 0) {
					hasInteraction = true;
				}

				AdLogger.getInstance().debug(getClass(), "interactionCnt >> " + interactionCnt
						+ ", chkInteractionCnt >>" + interactionThreshold);

				// For example, with a threshold of 2, the second tap sends sendReport(0, 2) and
				// the third tap sends nothing.
				if (interactionCnt == interactionThreshold) {
					sendReport(0, interactionCnt);
				}

			} catch (Exception e) {

				AdLogger.getInstance().logException(getClass(), e);
			}
		}
	}

	/**
	 * Fills interactionUrl with each count. Indexes 1 to 9 use a zero-padded key ({IDX01} to
	 * {IDX09}) and index 10 uses {IDX10}. It is called on status 100/8, and only after at least
	 * one interaction has been counted.
	 */
	private void sendInteractionReport() {
		try {

			if (interactionUrl == null) {
				return;
			}

			String url = interactionUrl;

			for (int i = 0; i < interactionCounts.length; i++) {
				if (i < 9) {
					url = url.replace("{IDX0" + (i + 1) + "}",
							interactionCounts[i] + "");
				} else {
					url = url.replace("{IDX" + (i + 1) + "}",
							interactionCounts[i] + "");
				}
			}

			AdLogger.getInstance().debug(getClass(), "[GI] sendReport [transInteractionURL] : " + url);
			new HttpRequestTask().enqueue(url, null, HttpMethod.GET);
		} catch (Exception e) {
			AdLogger.getInstance().logException(getClass(), e);
		}
	}

	/**
	 * Returns "0" once the ad is attached. It returns "1" when the engine is unconfigured, "5"
	 * when no content view is found or on any exception, and otherwise startDravibex's code. Every
	 * failure except the exception path calls close().
	 */
	public final String loadAd(Object adData) {
		String rlt = null;

		try {

			rlt = "";

			JSONObject adObj = (JSONObject) adData;
			JSONObject ad = adObj.getJSONObject("ad");

			// cg_time, cg_ircnt, rule, view and interaction are optional. When one is missing, the
			// field keeps its current value (3 and 1 initially for the two counters).
			try {
				showDelay = ad.getInt("cg_time");
			} catch (Exception e) {
			}

			try {
				interactionThreshold = ad.getInt("cg_ircnt");
			} catch (Exception e) {
			}

			// imp is required. Without it, the outer catch returns "5" without calling close().
			impressionUrl = ad.getString("imp");

			try {
				rules = ad.getJSONObject("rule");
			} catch (Exception e) {
			}

			try {
				viewUrl = ad.getString("view");
			} catch (Exception e) {
			}

			try {
				interactionUrl = ad.getString("interaction");
			} catch (Exception e) {
			}

			// isNull is true for both a missing key and JSON null, so these fields then keep their
			// earlier values.
			if (!ad.isNull("expand")) {
				expandUrl = ad.getString("expand");
			}

			if (!ad.isNull("pkg_type")) {
				pkgType = ad.getString("pkg_type");
			}

			if (!ad.isNull("pkg_repeat")) {
				repeatCount = ad.getInt("pkg_repeat");
			}

			int engineVersion = AdConfigManager.getInstance().adConfig
					.getEngineVersion();
			String enginePath = AdConfigManager.getInstance().adConfig
					.getEnginePath();

			AdLogger.getInstance().debug(getClass(), "i ver >>> " + engineVersion);
			AdLogger.getInstance().debug(getClass(), "i path >>> " + enginePath);
			AdLogger.getInstance().debug(getClass(), "i pakpath >>> "
					+ adObj.getString("pak_path"));

			if (engineVersion == 0 || enginePath == null || adObj.getString("pak_path") == null) {

				close();

				return "1";

			}

			Map<String, String> art = new HashMap<String, String>();

			art.put("ENGINE_VERSION",
					AdConfigManager.getInstance().adConfig
							.getEngineVersion()
							+ "");

			art.put("ENGINE_PATH", AdConfigManager.getInstance().adConfig
					.getEnginePath());

			art.put("CONTENTS_PATH", adObj.getString("pak_path"));

			// Prepared here for the delayed close that status 100/4 posts once the repeat limit is
			// reached.
			reportTask = new CloseOuterRunnable(this);

			// The existing ViewDravibex is reused until close() releases it and sets it to null.
			if (dravibex == null) {
				dravibex = new ViewDravibex(context);
				dravibex.setActivity((Activity) context);
			}

			// Banner passes "LEFT" and interstitial passes "RIGHT". Any other position leaves rlt
			// as "", which is not "0", so close() runs and "" is returned.
			if (position == AdTypeCode.TYPE_BANNER) {

				rlt = dravibex.startDravibex(activity, this, art, "LEFT");

			} else if (position == AdTypeCode.TYPE_INTERSTITIAL) {

				rlt = dravibex.startDravibex(activity, this, art, "RIGHT");
			}

			AdLogger.getInstance().debug(getClass(), "[GI] rlt : " + rlt);

			if (rlt != null && rlt.equals("0")) {

				ViewGroup content = null;

				// With no container supplied, the ad goes into android.R.id.content itself,
				// because the parent of its first ViewGroup child is that root, cast to
				// FrameLayout.
				if (container == null) {
					ViewGroup root = (ViewGroup) activity
							.findViewById(android.R.id.content);

					// first child of the content view that is a ViewGroup
					for (int j = 0; j < root.getChildCount(); j++) {
						// A child that is not a ViewGroup fails the cast and is skipped.
						try {
							content = (ViewGroup) root.getChildAt(j);
							break;
						} catch (Exception e) {
							continue;
						}
					}

					if (content == null) {
						this.close();
						return "5";
					} else {
						container = (FrameLayout) content.getParent();
					}
				}

				ViewGroup.LayoutParams glp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				container.addView(dravibex, glp);
			} else {
				this.close();
				return rlt;
			}
		} catch (Exception e1) {
			AdLogger.getInstance().logException(getClass(), e1);
			return "5";
		}
		return "0";
	}

	/**
	 * Stops and discards the Timer so no further ticks run. Clearing checkTask lets the next
	 * status 100/3 start a new timer, and a second call does nothing.
	 */
	final void cancelTimer() {
		try {
			if (checkTimer != null) {
				checkTimer.cancel();
				checkTimer.purge();
				checkTimer = null;
			}
			if (checkTask != null) {
				checkTask = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Dispatches ViewDravibex callbacks. Code 100 carries playback states in msg, 200 carries a
	 * rule index or "close", and 300 closes the ad when msg is "0".
	 */
	@Override
	public final void onStatusChanged(int what, String msg) {

		AdLogger.getInstance().debug(getClass(), "[GI] onTrigger message : " + msg
				+ ", result : " + what);

		if (dravibex == null) {
			return;
		}

		if (what == 100) {

			if (msg.equals("1")) {

				View leftBtn = new View(context);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1, 1);
				leftBtn.setLayoutParams(lp);
				leftBtn.setVisibility(View.INVISIBLE);

			}

			else if (msg.equals("3")) {

				try {
					if (impressionUrl != null) {
						// The handler is bound to the calling thread's looper; its what 2 reply
						// sets ready, which later view reports need.
						ControllerHandler handler = new ControllerHandler(this);
						HttpRequestTask rt = new HttpRequestTask(handler);
						rt.enqueue(impressionUrl, null, HttpMethod.GET);
					}
				} catch (Exception e) {
				}

				if (repeatCount > 0) {
					repeatDone++;
				}
				
				// Only the first 100/3 starts the timer and records startTime, so replays while
				// the timer runs don't restart the count.
				if (checkTask == null) {
					checkTask = new CheckTimerTask(this);
					checkTimer = new Timer();
					checkTimer.schedule(checkTask, 1000, 1000);

					startTime = dateFormat.format(new Date());
				}

			}

			else if (msg.equals("4")) {
				// Ignored once expanded. With no repeat limit the ad replays at once. Below the
				// limit it also replays. On reaching the limit, a close that reloads the parent is
				// posted one second later.
				if (!expanded) {
					if (repeatCount == 0) {
						activity.runOnUiThread(new DelayedShowRunnable(
								this));

					} else if (repeatDone < repeatCount) {
						activity.runOnUiThread(new RetryShowRunnable(
								this));
					} else if (repeatDone == repeatCount) {
						// Removing the earlier post keeps only one delayed close pending.
						if (handler != null) {
							handler.removeCallbacks(reportTask);
						}

						handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(reportTask, 1000);
					}
				}
			}

			else if (msg.equals("5")) {
				if(repeatCount != 0)
					repeatDone++;
			} else if (msg.equals("6") || msg.equals("7") || msg.equals("9")) {
				
				if(dravibex != null)
					dravibex.pause();
			
			} else if (msg.equals("8")) {
				if (hasInteraction) {
					sendInteractionReport();
				}
			} else if (msg.equals("10")) {
				// Expansion turns every later 100/4 into a no-op.
				expanded = true;
				repeatCount = -1;

				try {
					if (expandUrl != null) {
						AdLogger.getInstance().debug(getClass(), "[GI] sendReport [expandURL] : " + expandUrl);
						new HttpRequestTask().enqueue(expandUrl, null, HttpMethod.GET);
					}
				} catch (Exception e) {
					AdLogger.getInstance().logException(getClass(), e);
				}
			}
		} else if (what == 200) {
			if (msg.equals("close")) {
				close();
			} else {
				// Any other message is treated as a rule index for performAction.
				String interactionPos = msg;
				performAction(interactionPos);
			}
		} else if (what == 300) {
			if (msg.equals("0")) {
				close();
			}
		}
	}

	/**
	 * Schedules removal of the view on the UI thread, clears the parent's active-ad reference, and
	 * stops the timer. Unlike the delayed close, it does not ask the parent to load again.
	 * Exceptions are swallowed, and the timer is still cancelled.
	 */
	public final void close() {
		try {

			if (dravibex != null) {

				activity.runOnUiThread(new RemoveAdRunnable(this));
			}

			parentController.request.activeAd = null;

		} catch (Exception e) {
		}
		cancelTimer();
	}
}
