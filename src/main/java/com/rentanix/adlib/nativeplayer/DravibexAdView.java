/*
 * Loads a dravibex ad and reports on it. parseAdData reads the ad JSON, checks the configured
 * engine and starts the engine view with engine and content paths. onAttachedToWindow sends the
 * impression request; its UiHandler sets impressionReady, and no view or duration report goes out
 * before that. Status "2" starts a Timer whose ticks reach the main thread through ShowTimerTask
 * and TimerTickRunnable. Rule actions and interaction counts come from status 200, and hide()
 * tears down the engine and the timer.
 */
package com.rentanix.adlib.nativeplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.rentanix.adlib.BaseAdView;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.dravibex.view.StatusListener;
import com.rentanix.adlib.dravibex.view.ViewDravibexOld;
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
 * Hosts a ViewDravibexOld engine view, turns its status events into actions and reports, and counts
 * the seconds the ad is shown.
 */
public final class DravibexAdView extends BaseAdView implements StatusListener {
	private Context context = null;
	private String url = null;
	private String impressionUrl = null;
	private String viewUrl = null;
	private String interactionUrl = null;
	private String result = "";
	
	/**
	 * Counted up once per unpaused tick on the main thread. Nothing resets it.
	 */
	int elapsedTime = 0;
	/**
	 * The tick number at which the duration report fires and the timer stops. It defaults to 3 and
	 * "cg_time" overrides it. A value below 1 is never matched, so the timer then runs until
	 * hide().
	 */
	int cgTime = 3;
	private TimerTask timerTask = null;
	private Timer timer = null;
	/**
	 * While true, ticks are skipped without counting.
	 */
	boolean paused = false;
	
	/**
	 * The total interaction count that triggers the {IRCNT} report. Counts only rise and the check
	 * is an equality, so the report is sent at most once. It comes from "cg_ircnt".
	 */
	private int interactionThreshold = 1;
	/**
	 * One counter per rule index from 1 to 10; index n is stored at slot n-1.
	 */
	private int[] interactionCounts = new int[10];
	private boolean interacted = false;
	
	/**
	 * Maps "idx"+index to an object holding "action_no" and "action_value". It stays null when the
	 * ad has no "rule".
	 */
	private JSONObject rule = null;
	
	private String startTime = null;
	private String endTime = null;
	
	/**
	 * Produces 14-digit local timestamps, year down to second, for the {START} and {END}
	 * placeholders.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat ( "yyyyMMddHHmmss");
	
	/**
	 * Set by UiHandler once the impression request posts message 2. sendReport drops reports until
	 * it is set.
	 */
	boolean impressionReady = false;

	/**
	 * Set to null by hide(). After that, onStatusChanged ignores every event.
	 */
	public ViewDravibexOld dravibexView = null;

	public DravibexAdView(Context context, String url) {
		super(context);
		this.context = context;
		this.url = url;
		
		if(dravibexView == null)
		{
			dravibexView = new ViewDravibexOld(this.context, null);
		}
		addView(dravibexView);
		
	}
	
	/**
	 * Looks up the rule entry for the engine's index and acts on its action code. A missing rule
	 * or entry is logged, leaving the code null, so nothing happens. Only "03" (dial), "05" (open
	 * landing page) and "07" (count interaction) act. Example: index "3" with code "07" raises
	 * slot 2. If that makes the sum 1 and the threshold is the default 1, sendReport(0, 1) fills
	 * {IRCNT} with 1.
	 */
	private void performAction(String indexNo)
	{
		String advrts_actn_cd = null;
		String actn_val = null;
		
		try
		{
			advrts_actn_cd = rule.getJSONObject("idx"+indexNo).getString("action_no");
			actn_val = rule.getJSONObject("idx"+indexNo).getString("action_value");
		}catch (Exception e) {
			AdLogger.getInstance().error(this.getClass(), e);
		}
		
		AdLogger.getInstance().debug(this.getClass(), new StringBuilder("[GI] performAction indexNo : ").append(indexNo).append(", advrts_actn_cd : ").append(advrts_actn_cd).append(", actn_val : ").append(actn_val).toString());
		
		if(advrts_actn_cd != null)
		{
			if(advrts_actn_cd.equals("01"))
			{
			}
			else if(advrts_actn_cd.equals("02"))
			{
			}
			else if(advrts_actn_cd.equals("03"))
			{
				//call
				if(!actn_val.equals("")) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + actn_val));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
			else if(advrts_actn_cd.equals("04"))
			{
			}
			else if(advrts_actn_cd.equals("05"))
			{
				//web
				if(actn_val.equals("")) return;
				AdConfigManager.getInstance().openLandingUrl(context, actn_val, url, 4, 2, 3);
			}
			else if(advrts_actn_cd.equals("06"))
			{
			}
			else if(advrts_actn_cd.equals("07"))
			{
				//interaction
				int interactionCnt = 0;
				int currentIdx = 0;
				
				try
				{
					currentIdx = Integer.parseInt(indexNo);
					// An index of "0" or above "10", or a non-numeric one, throws here and is only
					// logged, so no count changes.
					interactionCounts[currentIdx-1]++;
					
					for(int i=0;i<interactionCounts.length;i++)
					{
						interactionCnt += interactionCounts[i];
					}
					
					// Any interaction at all allows the interaction report on status "8".
					if(interactionCnt > 0)
					{
						interacted = true;
					}
					
					AdLogger.getInstance().debug(this.getClass(), new StringBuilder("interactionCnt >> ").append(interactionCnt).append(", chkInteractionCnt >>").append(interactionThreshold).toString());
					if(interactionCnt == interactionThreshold)
					{
						sendReport(0, interactionCnt);
					}
				}
				catch(Exception e)
				{
					AdLogger.getInstance().error(this.getClass(), e);
				}
			}
		}
				
	}
	
	/**
	 * Type 0 fills {IRCNT} and type 1 fills {DURATION} with param, and both fill {START} and
	 * {END}. The end time is stamped at send time. Example: type 1, param 3, URL "...d={DURATION}"
	 * becomes "...d=3". A report made before impressionReady is only warned about and is not
	 * retried.
	 */
	final void sendReport(int type, int param) {
		try {
			if(!impressionReady)
			{
				AdLogger.getInstance().warn(this.getClass(), "Failed to send 3D Ad impression.");
			}
			else if(viewUrl != null)
			{
				endTime = dateFormat.format ( new Date());
				String go = viewUrl;
				
				if(startTime != null)
				{
					go = go.replace("{START}", new StringBuilder().append(startTime).toString());
				}
				if(endTime != null)
				{
					go = go.replace("{END}", new StringBuilder().append(endTime).toString());
				}
				
				switch (type) {
					case 0:
						go = go.replace("{IRCNT}", new StringBuilder().append(param).toString());
						break;
					case 1:
						go = go.replace("{DURATION}",new StringBuilder().append(param).toString());
						break;
					default:
						break;
				}
				
				if(go != null)
				{
					AdLogger.getInstance().debug(this.getClass(), new StringBuilder("[GI] sendReport [").append(type).append("] : ").append(go).toString());
					new HttpRequestTask().enqueue(go, null, HttpMethod.GET);
				}
			}
		} catch (Exception e) {
			AdLogger.getInstance().error(this.getClass(), e);
		}
	}
	
	/**
	 * Setting timerTask back to null lets a later status "2" schedule a new timer.
	 */
	final void stopTimer()
	{
		try {
			if(timer != null)
			{
				timer.cancel();
				timer.purge();
				timer = null;
			}
			
			if(timerTask != null)
			{
				timerTask = null;
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Replaces {IDX01} to {IDX09} and then {IDX10} with the ten counters. For example, slot 0
	 * fills {IDX01} and slot 9 fills {IDX10}. Nothing is sent when the ad has no "interaction"
	 * URL.
	 */
	private void sendInteractionReport() {
		try {
			if(interactionUrl != null)
			{
				String go = interactionUrl;
				for(int i=0;i<interactionCounts.length;i++){
					if(i < 9)
					{
						go = go.replace("{IDX0"+(i+1)+"}",new StringBuilder().append(interactionCounts[i]).toString());
					}
					else
					{
						go = go.replace("{IDX"+(i+1)+"}",new StringBuilder().append(interactionCounts[i]).toString());
					}
				}
				
				AdLogger.getInstance().debug(this.getClass(), new StringBuilder("[GI] sendReport [transInteractionURL] : ").append(go).toString());
				new HttpRequestTask().enqueue(go, null, HttpMethod.GET);
			}
		} catch (Exception e) {
			AdLogger.getInstance().error(this.getClass(), e);
		}
	}
	
	@Override
	public void onStatusChanged(int result, String msg) {
		AdLogger.getInstance().debug(this.getClass(), new StringBuilder("[GI] onTrigger message : ").append(msg).append(", result : ").append(result).toString());
		if(dravibexView == null)return;
		// Result 200 carries a rule index to act on, and result 100 carries a lifecycle code.
		// Other results are ignored.
		switch (result) {
		case 200:
			performAction(msg);
			break;
			
		case 100:
			if(msg.equals("1"))
			{
				View view = new View(context);
				view.setLayoutParams(new FrameLayout.LayoutParams(1, 1));
				view.setVisibility(INVISIBLE);
			}
			else if(msg.equals("2"))
			{
				// The timer and the start time are set only once per timer, so a repeated "2" does
				// not restart counting.
				if(timerTask == null)
				{
					timerTask = new ShowTimerTask(this);
					timer = new Timer();
					timer.schedule(timerTask, 1000, 1000);
					
					startTime = dateFormat.format ( new Date());
				}
			}
			else if(msg.equals("3")){}
			else if(msg.equals("4")){}
			else if(msg.equals("5")){}
			else if(msg.equals("6")){
				// Codes "6", "7" and "9" all pause the engine view.
				if(dravibexView != null)
				{
					dravibexView.pause();
				}
			}
			else if(msg.equals("7")){
				if(dravibexView != null)
				{
					dravibexView.pause();
				}
			}
			else if(msg.equals("9")){
				if(dravibexView != null)
				{
					dravibexView.pause();
				}
			}
			else if(msg.equals("8")){
				if(interacted)
					sendInteractionReport();
			}
			break;
		}
	}

	/**
	 * Fields that are absent keep their defaults, except "imp". If "imp" is missing, getString
	 * throws, parsing returns false and hide() is not called. The engine check, and an
	 * initDravibex result other than "0", both hide the view before returning false.
	 */
	@Override
	public boolean parseAdData(Object data) {
		boolean parsed = false;
		try
		{
			JSONObject adObj = (JSONObject)data;
			JSONObject ad = adObj.getJSONObject("ad");
			
			try
			{
				cgTime = ad.getInt("cg_time");
			}catch(Exception e){}
			
			try
			{
				interactionThreshold = ad.getInt("cg_ircnt");
			}catch(Exception e){}
			
			impressionUrl = ad.getString("imp");
			
			try
			{
				rule = ad.getJSONObject("rule");
			}catch (Exception e) {}
			
			try
			{
				viewUrl = ad.getString("view");
			}catch (Exception e) {}

			try
			{
				interactionUrl = ad.getString("interaction");
			}catch (Exception e) {}
			
			int version = AdConfigManager.getInstance().adConfig.getEngineVersion();
			String filePath = AdConfigManager.getInstance().adConfig.getEnginePath();
			
			AdLogger.getInstance().debug(this.getClass(), new StringBuilder("i ver >>> ").append(version).toString());
			AdLogger.getInstance().debug(this.getClass(), new StringBuilder("i path >>> ").append(filePath).toString());
			AdLogger.getInstance().debug(this.getClass(), new StringBuilder("i pakpath >>> ").append(adObj.getString("pak_path")).toString());
			
			// Unlike the request-side check, this rejects only a version of exactly 0, so a
			// negative version still gets through.
			if(version == 0 || filePath == null || adObj.getString("pak_path") == null)
			{
				hide();
				return false;
			}
			
			Map<String, String> inputData = new HashMap<String, String>();
			inputData.put(	"ENGINE_VERSION",	new StringBuilder().append(AdConfigManager.getInstance().adConfig.getEngineVersion()).toString());
			inputData.put(		"ENGINE_PATH",		AdConfigManager.getInstance().adConfig.getEnginePath());
			inputData.put(	"CONTENTS_PATH",	adObj.getString("pak_path"));
			
			// The context must be an Activity. Any other context throws here, and the method
			// returns false.
			result = dravibexView.initDravibex((Activity)context, this, inputData);

			AdLogger.getInstance().debug(this.getClass(), new StringBuilder("[GI] rlt : ").append(result).toString());

			if(result != null && result.equals("0"))
			{
				parsed = true;
			}
			else
			{
				hide();
			}
		}catch (Exception e){
			AdLogger.getInstance().error(this.getClass(), e);
		}
		
		return parsed;
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		try
		{
			if (dravibexView != null) {
				// Nulling dravibexView turns later status events and hide() calls into no-ops. The
				// timer is stopped even if closing threw.
				removeView(dravibexView);
				dravibexView.pause();
				dravibexView.close();
				dravibexView = null;
			}
		}
		catch(Exception e){}
		
		stopTimer();
	}

	/**
	 * Every attach sends the impression request again. Its UiHandler is the only thing here that
	 * sets impressionReady.
	 */
	@Override
	protected void onAttachedToWindow() {
		try
		{
			if(impressionUrl != null) {
				UiHandler uiHandler=new UiHandler(this);
				new HttpRequestTask(uiHandler).enqueue(impressionUrl, null, HttpMethod.GET);
			}
		}catch(Exception e)
		{}
		
        super.onAttachedToWindow();
    }
}
