/*
 * Events from the hosted view arrive through onStatusChanged. Status codes start a one-second
 * display timer, send the tracking URL, pause the view or send the interaction report, while
 * action codes are looked up in the actions JSON and may dial a number, open a landing URL or
 * count an interaction. The timer runs DravibexTimerTask, which posts DravibexTickTask to the main
 * thread to advance tickCount while not paused. Report URLs are templates whose placeholders are
 * filled just before each GET request, and release, used by close, fallback and window detach,
 * stops the timer and drops the view.
 */
package com.rentanix.adlib.banner.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.config.banner.AdEventListener;
import com.rentanix.adlib.dravibex.view.ViewDravibexOld;
import com.rentanix.adlib.dravibex.view.StatusListener;
import com.rentanix.adlib.http.AdLogger;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Hosts a ViewDravibexOld view and turns its status and action events into tracking and report
 * requests. It counts interactions for up to 10 action indexes and measures display time in
 * one-second ticks.
 */
public final class DravibexBannerView extends FrameLayout implements StatusListener
{
    public String payload = "";
    public AdEventListener listener;
    public Context context = null;
    public String trackingUrl = null;
    public String reportUrl = null;
    public String interactionUrl = null;
    
    /**
     * Total interaction count at which the {IRCNT} report is sent; the check is equality, so with
     * the default 1 only the first counted interaction triggers it.
     */
    public int requiredInteractions = 1;
    /**
     * One counter per action index: index "1" maps to slot 0 and index "10" to slot 9.
     */
    private int[] interactionCounts = new int[10];
    public JSONObject actions = null;
    private String mediaKey = null;
    boolean paused = false;
    
    public ViewDravibexOld dravibexView;
    
    private String startTime = null;
    private String endTime = null;
    /**
     * Produces 14-digit local timestamps for the {START} and {END} placeholders.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    int tickCount = 0;
    /**
     * Number of unpaused one-second ticks after which the {DURATION} report is sent and the timer
     * stops.
     */
    public int maxTicks = 3;
	private TimerTask ticker = null;
    private Timer timer = null;
    /**
     * Set by the first counted interaction; it gates the interaction report on status "8".
     */
    private boolean hasInteracted = false;
    
    public DravibexBannerView(AdEventListener aListener, Context context, String mediaKey) {
        super(context);
        
        this.context = context;
        listener = aListener;
        this.mediaKey = mediaKey;
        
        if (dravibexView == null) {
    		dravibexView = new ViewDravibexOld(this.context, null);
            addView(dravibexView);
		}
    }
    
    /**
     * Trigger 0 fills {IRCNT} and trigger 1 fills {DURATION} with value; other trigger values
     * leave both untouched. For example, a template ending in d={DURATION} sent with trigger 1 and
     * value 3 becomes d=3.
     */
    void sendTimedReport(int trigger, int value) {
    	try {
	        if(reportUrl != null) {
	            String rptUrl = reportUrl;
	            endTime = dateFormat.format(new Date());
	            
				// startTime is only set once the timer starts, so {START} stays literal in a
				// report sent before status "2".
				if(startTime != null)
					rptUrl = rptUrl.replace("{START}", ""+startTime);
				
				if(endTime != null)
					rptUrl = rptUrl.replace("{END}", ""+endTime);
				
				switch (trigger) {
				case 0:
					rptUrl = rptUrl.replace("{IRCNT}", ""+value);
					break;
					
				case 1:
					rptUrl = rptUrl.replace("{DURATION}", ""+value);
					
					break;
				}
	            if(rptUrl != null) {
	            	AdLogger.getInstance().log(getClass(), "[GB] sendReport ["+trigger+"] : "+rptUrl);
					new HttpRequestTask().enqueue(rptUrl, null, HttpMethod.GET);
	            }
	        }
    	} catch(Exception e) {
    		AdLogger.getInstance().logError(getClass(), e);
    	}
    }
    
    private void performAction(String indexNo) {
		String advrts_actn_cd = null;
		String actn_val = null;
		int interactionCnt = 0;
		
		try {
			// Each index maps to an entry named idx plus the index, such as idx3, holding
			// action_no and action_value; a missing entry or field is logged and leaves the code
			// null, which matches no branch below.
			advrts_actn_cd = actions.getJSONObject("idx"+indexNo).getString("action_no");
		    actn_val = actions.getJSONObject("idx"+indexNo).getString("action_value");
		} catch (Exception e) {
    		AdLogger.getInstance().logError(getClass(), e);
    	}
		AdLogger.getInstance().log(getClass(), "[GB] performAction indexNo : "+indexNo+", advrts_actn_cd : "+advrts_actn_cd+", actn_val : "+actn_val);
				
		if(advrts_actn_cd == null) {
			
		} else if (advrts_actn_cd.equals("01")) {
			
		} else if (advrts_actn_cd.equals("02")) {
			
		} else if (advrts_actn_cd.equals("03")) {   // Dial
			// FLAG_ACTIVITY_NEW_TASK is needed when the stored context is not an Activity.
			if(!actn_val.equals(""))
				context.startActivity(new Intent(Intent.ACTION_DIAL,
			                Uri.parse("tel:"+actn_val)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (advrts_actn_cd.equals("04")) {

		} else if (advrts_actn_cd.equals("05")) {   // OpenURL
			if(!actn_val.equals(""))
				AdConfigManager.getInstance().openLandingUrl(context, actn_val, mediaKey, 4, 1, 3);
		} else if (advrts_actn_cd.equals("06")) {
			
		} else if (advrts_actn_cd.equals("07")) {
			try {
				// indexNo "3" increments interactionCounts[2]; a non-numeric index or one outside
				// 1 to 10 throws, is logged and returns without counting.
				int idx = Integer.parseInt(indexNo);
				interactionCounts[idx - 1] = interactionCounts[idx - 1] + 1;
				
				// The total is summed over all indexes, so interactions on different indexes add
				// up toward requiredInteractions.
				for (int i = 0; i < interactionCounts.length; i++) {
					interactionCnt += interactionCounts[i];
				}
				
				if (interactionCnt > 0) {
					hasInteracted = true;
				}
				
				AdLogger.getInstance().log(getClass(), "interactionCnt >> "+interactionCnt+", chkInteractionCnt >>"+requiredInteractions);
	            if(interactionCnt == requiredInteractions) {
	                sendTimedReport(0, interactionCnt);
	            }
			} catch (Exception e) {
				AdLogger.getInstance().logError(getClass(), e);
				return;
			}
		} else if (advrts_actn_cd.equals("08")) {
			
		} else if (advrts_actn_cd.equals("09")) {
			
		}
    }
    
    /**
     * Closes the 3D view without reporting a failure.
     */
    public final void close() {
         release();
    }

    public final void fallback() {
         release();
         listener.onAdFailed();
    }
    
    /**
     * The dravibex view is paused before close and then nulled, so onStatusChanged ignores any
     * events that arrive later.
     */
    private void release() {
        if (dravibexView != null) {
        	dravibexView.pause();
			dravibexView.close();
			dravibexView = null;
		}
        stopTimer();
        removeAllViews();
    }
    
    @Override
	public final void onStatusChanged(int setUnsetResult, String statusValue) 
	{
		AdLogger.getInstance().log(getClass(), "[GB] onTrigger message : " + statusValue + ", result : " + setUnsetResult);
		if(dravibexView == null)
			return;
		
        // Code 100 carries view status values and code 200 carries an action index for
        // performAction; other codes are only logged.
        if (setUnsetResult == 100) {
            if(statusValue.equals("1")) {
            	
            } else if(statusValue.equals("2")) {
            	// The null check keeps a repeated status "2" from starting a second timer; the
            	// first tick comes one second after scheduling.
            	if (ticker == null) {
            		ticker = new DravibexTimerTask(this);
            		timer = new Timer();
            		timer.schedule(ticker, 1000, 1000);
            		startTime = dateFormat.format(new Date());
            	}
            } else if(statusValue.equals("3")) {
            	if(trackingUrl != null)
					new HttpRequestTask().enqueue(trackingUrl, null, HttpMethod.GET);
            } else if(statusValue.equals("4")) {
            	
            } else if(statusValue.equals("5")) {
            	
            } else if(statusValue.equals("6")) {
            	if (dravibexView != null) {
                	dravibexView.pause();
        		}
            } else if(statusValue.equals("7")) {
            	if (dravibexView != null) {
                	dravibexView.pause();
        		}
            } else if(statusValue.equals("8")) {
            	// The interaction report is only sent once at least one interaction has been
            	// counted.
            	if (hasInteracted) {
					sendInteractionReport();
				}
            } else if(statusValue.equals("9")) {
            	if (dravibexView != null) {
                	dravibexView.pause();
        		}
            }
        } else if (setUnsetResult == 200) {
        	performAction(statusValue);
		}
	}
	
	final void stopTimer() {
		if (timer != null) {
			// cancel stops future ticks and purge drops the cancelled task from the queue;
			// clearing ticker lets a later status "2" schedule a new timer.
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (ticker != null) {
			ticker = null;
		}
	}

	public final void pause() {
		// DravibexTickTask reads this flag, so time spent paused does not count toward maxTicks.
		paused  = true;
		if (dravibexView != null) {
        	dravibexView.pause();
		}
	}
	
	public final void resume() {
		paused = false;
	
		if (dravibexView != null) {
        	dravibexView.resume();
		}
	}
	
	@Override
    protected final void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }
	
	private void sendInteractionReport() {
		try {
	        if(interactionUrl != null) {
	            String rptUrl = interactionUrl;
	            
	            // Slots 0 to 8 fill the zero-padded placeholders {IDX01} to {IDX09}; slot 9 fills
	            // {IDX10}.
	            for (int i = 0; i < interactionCounts.length; i++) {
					if (i < 9)
						rptUrl = rptUrl.replace("{IDX0"+(i +1)+"}", ""+interactionCounts[i]);
					else
						rptUrl = rptUrl.replace("{IDX"+(i +1)+"}", ""+interactionCounts[i]);
				}
	            

	            AdLogger.getInstance().log(getClass(), "[GB] sendReport [transInteractionURL] : "+rptUrl);
				new HttpRequestTask().enqueue(rptUrl, null, HttpMethod.GET);
	        }
		} catch(Exception e) {
    		AdLogger.getInstance().logError(getClass(), e);
    	}
	}
}
