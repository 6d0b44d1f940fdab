/*
 * Runs one 3D ad from request to teardown. A DravibexAd fetches content, parseAdData reads the
 * returned JSON, and a DravibexViewLoader is built and attached to a FrameLayout; the controller
 * then reacts to the loader's status events. Status 100 "3" sends the impression and starts a
 * one-second tick timer whose count triggers a duration report, while rule actions under status
 * 200 count interactions for an interaction report. For VIRTUAL ads a timeout timer fires
 * TimeoutTask, which messages reloadHandler to call showVirtualAd and fetch a fresh ad. closeAd
 * empties adId and nulls adType, and that stops both reload paths.
 */
package kr.co.dravibex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentanix.adlib.AdErrorCode;
import com.rentanix.adlib.AdType;
import com.rentanix.adlib.HandlerBannerAd;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.dravibex.view.StatusListener;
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

public final class DravibexAdController implements StatusListener, LoaderListener
{

    private Activity activity = null;
    Context context = null;
    String  adId = null;
    AdType adType = null;
    private DravibexAd actionListener = null;
    private LoaderListener callback = null;
    /**
     * Receives every message code that EventRelayHandler gets from the ad loader, after that
     * handler has acted on it; while null, those codes go nowhere else.
     */
    Handler resultHandler = null;

    /**
     * Non-null only while a reload timeout is scheduled; cancelTimeout cancels and clears it.
     */
    private Timer timeoutTimer;

    
    /**
     * External status listener; it sees every status event before the controller acts on it, and
     * closeAd drops it.
     */
    private StatusListener listener;
    private TimerTask timeoutTask;
    private String impressionUrl = null;
    /**
     * Template for the duration and interaction-count reports, holding {START}, {END}, {IRCNT} and
     * {DURATION} placeholders that sendReport fills.
     */
    private String viewUrl = null;
    /**
     * Template whose {IDX01} to {IDX10} placeholders sendInteractionReport fills with the per-rule
     * counts.
     */
    private String interactionUrl = null;
    private String expandUrl = null;

    private String pkgType = null;
    
    FrameLayout container;
    HandlerBannerAd adLoader;
    DravibexViewLoader viewLoader;
    
    /**
     * Seconds counted by TickRunnable since the tick timer started; showVirtualAd resets it for
     * the next ad.
     */
    int tickCount = 0;
    /**
     * parseAdData overrides this with cg_time; when tickCount equals it, the duration report is
     * sent.
     */
    int showSeconds = 3; //리포팅 초
    private TimerTask tickTask = null;
    private Timer tickTimer = null;
    /**
     * While true, TickRunnable skips counting, so the duration report waits.
     */
    boolean paused = false;
    
    /**
     * Total interaction count at which the {IRCNT} report is sent; cg_ircnt overrides the default
     * of 1.
     */
    private int interactionLimit = 1;
    /**
     * Per-rule interaction counts, where the index is the rule number minus one, so rules 1 to 10
     * fit.
     */
    private int[] interactionCounts = new int[10];
    private boolean hasInteraction = false;
    /**
     * Rule objects keyed "idx" plus the rule number, each holding action_no and action_value; null
     * when the ad carried no rule.
     */
    private JSONObject rules = null;
    private String startTime = null;
    private String endTime = null;
    /**
     * Formats times as 14 digits from year to second for the {START} and {END} placeholders.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    
    /**
     * ReportHandler sets this when the impression request reports code 2; until then sendReport
     * sends nothing.
     */
    boolean impressionSent = false;
    /**
     * Set by pauseAd so that reloadIfPending requests the ad again.
     */
    private boolean pendingReload = false;
    
    /**
     * Set once a rule opens a landing URL; from then on pauseAd closes the ad instead of only
     * releasing its view.
     */
    private boolean launchedInApp = false;
    /**
     * Makes scheduleTimeout use 20 seconds instead of the configured minutes.
     */
    private boolean useShortTimeout = false;
    
    
    /**
     * ReloadHandler's implicit Handler() constructor binds it to the looper of the thread that
     * builds the controller, and TimeoutTask messages it from the Timer thread.
     */
    Handler reloadHandler = new ReloadHandler(this);

    
    /**
     * The context must be an Activity, because bindContext casts it.
     */
    private DravibexAdController(Context context, LoaderListener mCallback)
    {
        bindContext(context);
        this.callback = mCallback;
    }
    
    
    /**
     * A fixed container makes parseAdData skip searching the activity's content view.
     */
    private DravibexAdController(Context context, LoaderListener mCallback, FrameLayout layout)
    {
        bindContext(context);
        this.callback = mCallback;
        this.container = layout;
    }
    
    
    /**
     * interval is in minutes, and zero or less becomes 15. For example, 3 gives 3*60*1000 = 180000
     * ms, while with useShortTimeout any value gives 20000 ms.
     */
    private void scheduleTimeout(int interval)
    {
        // Cancelling first keeps at most one reload pending. cancelTimeout also nulls timeoutTask,
        // so a new TimeoutTask is built each time, as a TimerTask cannot be scheduled twice.
        cancelTimeout();

        if (timeoutTask == null) {
            timeoutTask = new TimeoutTask(this);
        }
        timeoutTimer = new Timer();
        if (0 >= interval) {
            interval = 15;
        }
        
        if(useShortTimeout)
        {
            interval = (20*1000); // 20 sec
        }
        else
        {
            interval = interval * 60 * 1000; // min(s)
        }
        timeoutTimer.schedule(timeoutTask, interval);
    }
    
    @Override
    public void onLoaded() {
        // For VIRTUAL ads the reload timer is armed as soon as content loads, so the next ad
        // follows after the configured interval.
        if (adType != null && adType.equals(AdType.VIRTUAL)) {
            scheduleTimeout(AdConfigManager.getInstance().adConfig.getReloadInterval());
        }
        callback.onLoaded();
    }
    
    
    /**
     * Fills the viewUrl template and fires a GET. igdrNo 0 puts the count into {IRCNT}, 1 puts it
     * into {DURATION}, and other values fill neither. For example, when TickRunnable reaches 3
     * seconds it calls sendReport(1, 3), so {DURATION} becomes "3", {START} holds the tick start
     * and {END} holds the current time.
     */
    void sendReport(int igdrNo, int sndInteractionCnt){
        try{
            if(!this.impressionSent){
                AdLogger.getInstance().e(getClass(), "Failed to send 3D Ad impression.");
            }else{
                if (this.viewUrl != null){
                    // The end time is taken at each call, so the count and duration reports each
                    // carry their own.
                    endTime = dateFormat.format(new Date());
                    String rlt = this.viewUrl;
                    
                    if(startTime != null){
                        rlt = rlt.replace("{START}", startTime + "");
                    }
                    if(endTime != null){
                        rlt = rlt.replace("{END}", endTime + "");
                    }
                    
                    switch(igdrNo){
                    case 0:
                        rlt = rlt.replace("{IRCNT}", sndInteractionCnt + "");
                        break;
                    case 1:
                        rlt = rlt.replace("{DURATION}", sndInteractionCnt + "");
                        break;
                    }
                    
                    
                    if(rlt != null){
                        AdLogger.getInstance().d(getClass(), "[GI] sendReport ["+igdrNo+"] : " + rlt);
                        HttpRequestTask task = new HttpRequestTask(); 
                        task.enqueue(rlt, null, HttpMethod.GET);
                    }
                
                    
                }
            }
        }catch(Exception e){
            AdLogger.getInstance().e(getClass(), e);
        }
    }
    
    
    private void bindContext(Context context)
    {
        this.context = context;
        // A context that is not an Activity throws ClassCastException here.
        this.activity = (Activity)context;
    }
    
    private void setResultHandler(Handler handler)
    {
        this.resultHandler = handler;
    }

    /**
     * Runs the rule "idx"+indexNo. If the lookup fails, vc stays null and nothing happens. Code
     * "03" dials action_value, "05" opens it as a landing URL and "07" counts an interaction;
     * "01", "02", "04", "06" and unknown codes do nothing.
     */
    private void performAction(String indexNo){
        String vc = null;
        String vt = null;
        int sumInteractionCnt = 0;
        try{
            vc = rules.getJSONObject("idx"+indexNo).getString("action_no");
            vt = rules.getJSONObject("idx"+indexNo).getString("action_value");
        }catch(Exception e){
            AdLogger.getInstance().e(getClass(), e);
        }
        AdLogger.getInstance().d(getClass(), "[GI] performAction indexNo : " + indexNo + ", advrts_actn_cd : " + vc + ", actn_val : " + vt);
        
    
        if (vc == null || vc.equals("01") || vc.equals("02")){
        }else if (vc.equals("03")) {
            if (!vt.equals("")) {
                Intent _intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + vt));
                _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(_intent);
            }
        }else if (vc.equals("04")) {
            
        }else if (vc.equals("05")) {
            if (!vt.equals("")) {
                // Each ad type maps to a fixed code passed to openLandingUrl; a type not listed
                // keeps 0 and no URL is opened.
                int WEB_TYPE = 0;
                if(adType == AdType.ICON_LEFT || adType == AdType.ICON_RIGHT){
                    WEB_TYPE = 100;
                }else if(adType == AdType.BANNER){
                    WEB_TYPE = 5;
                }else if(adType == AdType.INTERSTITIAL){
                    WEB_TYPE = 6;
                }else if(adType == AdType.INTRO){
                    WEB_TYPE = 7;
                }else if(adType == AdType.HOME_SECTION){
                    WEB_TYPE = 8;
                }else if(adType == AdType.VIRTUAL){
                    WEB_TYPE = 9;
                }
                if(WEB_TYPE != 0){
                    launchedInApp = true;
                    AdConfigManager.getInstance().openLandingUrl(this.context, vt, adId, 4, WEB_TYPE, 3);
                }
            }
        }else if (vc.equals("06")) {
        }else if (vc.equals("07")) {
            try{
                // For example, indexNo "2" increments interactionCounts[1]; a number outside 1 to
                // 10, or text that is not a number, throws and is only logged.
                int idx = Integer.parseInt(indexNo);
                interactionCounts[idx-1] = interactionCounts[idx-1] + 1;
                
                for(int i=0; i<interactionCounts.length; i++){
                    sumInteractionCnt = sumInteractionCnt + interactionCounts[i];
                }
                
                if (sumInteractionCnt > 0){
                    hasInteraction = true;
                }
                
                AdLogger.getInstance().d(
                        getClass(),
                        "interactionCnt >> " + sumInteractionCnt
                                + ", chkInteractionCnt >>" + interactionLimit);
                // The report fires only when the total exactly equals interactionLimit. With a
                // limit of 1, the first counted interaction sends {IRCNT}=1 and later ones send
                // nothing, since this controller never resets the counts.
                if (sumInteractionCnt == interactionLimit) {
                    sendReport(0, sumInteractionCnt);
                }
            }catch(Exception e){
                AdLogger.getInstance().e(getClass(), e);
            }
        }
    }

      
    
    /**
     * Does nothing without a context. Any previous loader has onDestroy called and is replaced. The
     * ad request itself runs 500 ms later through ShowViewTask.
     */
    private void loadAd(String adId, AdType adType, StatusListener l){
        if(this.context != null){
            this.adId = adId;
            this.listener = l;
            this.adType = adType;
            
            if(adLoader!=null){
                adLoader.onDestroy();
                adLoader = null;
            }
            
            // This handler closes the controller on message -1 and passes every message on to
            // resultHandler.
            Handler h = new EventRelayHandler(this);
            
            adLoader = new HandlerBannerAd(adId, h);
            adLoader.initialize(context);
            adLoader.bindContext(context);
            // new Handler() posts on the calling thread's looper, so loadAd must run on a thread
            // that has one.
            new Handler().postDelayed(new ShowViewTask(this, adType), 500);
        }
    }
    
    
    private void setCallback(LoaderListener loaderListener)
    {
        this.callback = loaderListener;
    }
    
    private void setLoaderFlag(boolean isF)
    {
        // adLoader must already exist, that is, loadAd must have run.
        adLoader.loaderFlag = isF;
    }
    
    private void setShortTimeout(boolean isShort)
    {
        useShortTimeout = isShort;
    }
    
    /**
     * Clears both timer and task; purge drops the cancelled task from the timer's queue.
     */
    private void cancelTimeout()
    {
        try
        {
            if (timeoutTimer != null)
            {
                timeoutTimer.cancel();
                timeoutTimer.purge();
                timeoutTimer = null;
            }
            if (timeoutTask != null)
            {
                timeoutTask = null;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    /**
     * Fills {IDX01} to {IDX09} and then {IDX10} with the ten counts, zero-padding single digits.
     * For example, counts[0]=2 turns {IDX01} into "2", and counts[9] goes into {IDX10}.
     */
    private void sendInteractionReport(){
        try{
            if (this.interactionUrl != null){
                String rlt = this.interactionUrl;
                for(int i=0; i<interactionCounts.length; i++){
                    if(i<9){
                        rlt = rlt.replace("{IDX0"+(i+1)+"}", interactionCounts[i] + "");
                    }else{
                        rlt = rlt.replace("{IDX"+(i+1)+"}", interactionCounts[i] + "");
                    }
                }
    
                AdLogger.getInstance().d(getClass(), "[GI] sendReport [transInteractionURL] : " + rlt);
                HttpRequestTask task = new HttpRequestTask(); 
                task.enqueue(rlt, null, HttpMethod.GET);
            }
        }catch(Exception e){
            AdLogger.getInstance().e(getClass(), e);
        }
        
    }
    
    /**
     * Counterpart of pauseAd: it resumes rendering, then reloads once if pauseAd left
     * pendingReload set. After closeAd, adId is empty and adType null, so the flag is only
     * cleared.
     */
    private void reloadIfPending(){
        if(viewLoader != null){
            viewLoader.resume();
        }
        if(pendingReload){
            if(adId != null && !adId.equals("") && adType != null){
                loadAd(adId, adType, listener);
            }
            pendingReload = false;
        }
    }
    
    
    /**
     * Pauses rendering and marks a reload. If a landing page was opened, the ad is closed
     * outright, which empties adId so reloadIfPending will not reload. Otherwise only the view and
     * the reload timer go, and adId and adType are kept.
     */
    private void pauseAd(){
        if(viewLoader != null){
            viewLoader.pause();
        }
        pendingReload = true;
        
        if(this.launchedInApp){
            closeAd();
        }else{
            releaseView();
            cancelTimeout();
        }
    }
    
    
    /**
     * Reapplies the loader's current layout type and id.
     */
    private void refreshLoader(){
        if(viewLoader != null){
            viewLoader.setScreenLayout(viewLoader.layoutType, viewLoader.layoutId);
        }
    }

    /**
     * Removing the view has to happen on the UI thread, so the cleanup is posted to the activity.
     * The tick timer is stopped and onDestroy is called right away. adLoader must be set here, or
     * this throws.
     */
    private void releaseView(){
        try{
            if(viewLoader != null){
                
                activity.runOnUiThread(new CleanupRunnable(this));
            
            }
        }catch(Exception e){
        }
        
        cancelTickTimer();
        adLoader.onDestroy();
    }




    /**
     * Reads the "ad" object, sets timing, rules and report URLs, and starts a DravibexViewLoader
     * with engine and content paths. It returns "0" once the loader is attached, "1" when the
     * engine version is 0 or its path is null, and "5" on any exception or when no container is
     * found. In any other case the ad is closed and whatever start returned is passed back. A
     * missing imp or pak_path makes getString throw, which returns "5".
     */
    public final String parseAdData(Object object) {
        String rlt = null;
        try{
            JSONObject itemObj = (JSONObject) object;
            JSONObject obj = itemObj.getJSONObject("ad");
            
            // These optional fields keep their current value when a key is missing or has the
            // wrong type.
            try{ showSeconds = obj.getInt("cg_time"); }catch(Exception e){}
            try{ interactionLimit = obj.getInt("cg_ircnt"); }catch(Exception e){}
            impressionUrl = obj.getString("imp");
            
            try{ rules = obj.getJSONObject("rule"); }catch(Exception e){}
            
            try{ viewUrl = obj.getString("view"); }catch(Exception e){}
            try{ interactionUrl = obj.getString("interaction"); }catch(Exception e){}
            // isNull is true both for an absent key and for a JSON null, so either case leaves
            // these unset.
            if(!obj.isNull("expand")){ expandUrl = obj.getString("expand"); }
            if(!obj.isNull("pkg_type")){ pkgType = obj.getString("pkg_type"); }
            
            int cver = AdConfigManager.getInstance().adConfig.getEngineVersion();
            String cpath = AdConfigManager.getInstance().adConfig.getEnginePath();
            AdLogger.getInstance().d(getClass(), "i ver >>> " + cver);
            AdLogger.getInstance().d(getClass(), "i path >>> " + cpath);
            AdLogger.getInstance().d(getClass(), "i pakpath >>> " + itemObj.getString("pak_path"));
            
            if(cver == 0 || cpath == null || itemObj.getString("pak_path") == null){
                closeAd();
                return "1";
            }else{
                // These three entries are handed to start along with the activity and this
                // controller as listener.
                Map<String, String> s = new HashMap<String, String>();
                s.put("ENGINE_VERSION", AdConfigManager.getInstance().adConfig.getEngineVersion()+"");
                s.put("ENGINE_PATH", AdConfigManager.getInstance().adConfig.getEnginePath());
                s.put("CONTENTS_PATH", itemObj.getString("pak_path"));
                
                // The loader is reused until CleanupRunnable nulls it, and then a new one is
                // built.
                if(viewLoader == null){
                    viewLoader = new DravibexViewLoader(context);
                    
                       viewLoader.setActivity((Activity)context);
                }
                // A null adType makes this switch throw, and the call returns "5".
                switch (adType) {
                case INTERSTITIAL:
                case HOME_SECTION:
                    {
                        viewLoader.setShowButton(true);
                    }
                    break;
                default:
                    break;
                }
                // Banner is fixed to the bottom, icon types are placed left or right, and every
                // other type runs full screen.
                if(adType == AdType.BANNER){
                    viewLoader.layoutType = "BANNER";
                    viewLoader.layoutId = "BOTTOM";
                    rlt = viewLoader.start(activity, this, s);
                }else if(adType == AdType.ICON_LEFT){
                    rlt = viewLoader.startWithIcon(activity, this, s, "LEFT");
                }else if(adType == AdType.ICON_RIGHT){
                    rlt = viewLoader.startWithIcon(activity, this, s, "RIGHT");
                }else{
                    viewLoader.layoutType = "FULL";
                    rlt = viewLoader.start(activity, this, s);
                }
                
                AdLogger.getInstance().d(getClass(), "[GI] rlt : " + rlt);
                if(rlt != null && rlt.equals("0")){
                    
                    if(container == null){
                        // Attach to the parent of the first ViewGroup child found in the content view
                        ViewGroup parentView = (ViewGroup)activity.findViewById(android.R.id.content);
                        // This local shadows the field only inside the block, so the addView below
                        // uses the field assigned from it.
                        ViewGroup container = null;
                         for (int i = 0; i < parentView.getChildCount(); i++) {
                             try{
                                 parentView = (ViewGroup)((ViewGroup)parentView).getChildAt(i);
                                 container = parentView;
                                 break;
                             }catch(Exception e){
                             }
                         }
                         // The found child's parent must be a FrameLayout; any other type throws
                         // and "5" is returned.
                         if(container != null){
                             this.container = (FrameLayout) container.getParent();
                                 
                         }else {
                                 closeAd();
                                 return "5";
                         }
                    }
                    
                    // The loader's view fills the whole container.
                    ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    container.addView(viewLoader, p);
                    return "0";
                }
            }
        }catch(Exception e){
            AdLogger.getInstance().e(getClass(), e);
            return "5";
        }
        // Reached when start returned anything other than "0".
        closeAd();
        return rlt;
    }
    
    
    @Override
    public final void onEvent(AdErrorCode eCode) {
        // For VIRTUAL ads, an empty result or a missing package file still arms the reload timer,
        // so a later ad is tried; every event is then passed to the callback.
        if (adType != null && adType.equals(AdType.VIRTUAL)) {
            if (eCode.equals(AdErrorCode.NO_ADS) ||
                eCode.equals(AdErrorCode.NO_PAK_FILE)) { 
                scheduleTimeout(AdConfigManager.getInstance().adConfig.getReloadInterval());
            }
        }
        callback.onEvent(eCode);
    }


    @Override
    public final void onStatusChanged(int eventCode, String message) {
        AdLogger.getInstance().d(getClass(), "[GI] onTrigger message : " + message + ", result : " + eventCode);
        // Events are ignored once viewLoader is gone, so callbacks that arrive after cleanup do
        // nothing. Otherwise every event goes to listener first. Then code 100 messages drive
        // reports and pausing, 200 carries a rule index or "close", and 300 with "0" ends the ad.
        if(viewLoader != null){
            if(listener != null){
                listener.onStatusChanged(eventCode, message);
            }
            
            if(eventCode == 100){
                if (message.equals("1")) {
                    View dummy = new View(context);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1, 1);
                    dummy.setLayoutParams(params);
                    dummy.setVisibility(View.INVISIBLE);
                    return;
                }else if (message.equals("2")) {
                    return;
                }else if (message.equals("3")) {
                    try{
                        // ReportHandler receives the result, so only a request reporting code 2
                        // sets impressionSent and enables sendReport.
                        if (this.impressionUrl != null){
                            Handler h = new ReportHandler(this);
                            HttpRequestTask task = new HttpRequestTask(h); 
                            task.enqueue(this.impressionUrl, null, HttpMethod.GET);
                        }
                    }catch(Exception e){
                    }
                    
                    // The tickTask check starts the timer only once per ad until cancelTickTimer
                    // nulls it. Ticks begin after one second and repeat every second, and
                    // startTime records the start for {START}.
                    if(tickTask == null){
                        tickTask = new TickTask(this);
                        tickTimer = new Timer();
                        tickTimer.schedule(tickTask, 1000, 1000);

                        startTime = dateFormat.format(new Date());
                    }
                    return;
                }else if (message.equals("4")) {
                    return;
                }else if (message.equals("5")) {
                    return;
                }else if (message.equals("6")) {
                    if(viewLoader != null){
                        viewLoader.pause();
                    }
                    return;
                }else if (message.equals("7")) {
                    if(viewLoader != null){
                        viewLoader.pause();
                    }
                    return;
                }else if (message.equals("8")) {
                    // The interaction counts are sent only if at least one interaction was
                    // counted.
                    if(hasInteraction){
                        sendInteractionReport();
                    }
                    return;
                }else if (message.equals("9")) {
                    if(viewLoader != null){
                        viewLoader.pause();
                    }
                    return;
                }else if (message.equals("10")) {
                    try{
                        if (this.expandUrl != null){
                            AdLogger.getInstance().d(getClass(), "[GI] sendReport [expandURL] : " + this.expandUrl);
                            HttpRequestTask task = new HttpRequestTask(); 
                            task.enqueue(this.expandUrl, null, HttpMethod.GET);
                        }
                    }catch(Exception e){
                        AdLogger.getInstance().e(getClass(), e);
                    }
                    return;
                }else if (message.equals("11")) {
                    return;
                }else{
                    return;
                }
            }else if (eventCode == 200) {
                if(message.equals("close")){
                    closeAd();
                }else{
                    performAction(message);
                }
                return;
            }else if (eventCode == 300) {
                // For VIRTUAL ads only the view goes, while adId, adType and the reload timer
                // stay, so the next ad can still appear. Other types are closed entirely.
                if(message.equals("0")){
                    if(adType.equals(AdType.VIRTUAL)){
                        releaseView();
                    }else{
                        closeAd();
                    }
                }
            
                return;
            }else{
                return;
            }
        }
    }


    public final void setActionListener(DravibexAd listener){
        this.actionListener = listener;
    }
    
    
    
    /**
     * Called by ReloadHandler when the timeout fires. It needs adId, context and adLoader.
     * tickCount restarts so the next ad counts its own seconds, and the new request reuses a known
     * container.
     */
    protected final void showVirtualAd(){
        if (adId != null && context != null && adLoader != null){
            DravibexAd ad = null;
            tickCount = 0;
            releaseView();
            if(container != null){
                ad = new DravibexAd(context, this, container);
            }else{
                ad = new DravibexAd(context, this);
            }
            ad.request(AdType.VIRTUAL, this);
        }
    }
    
    
    /**
     * Nulling tickTask lets the next status 100 "3" start a new tick timer.
     */
    protected final void cancelTickTimer(){
        try
        {
            if (tickTimer != null)
            {
            	tickTimer.cancel();
            	tickTimer.purge();
            	tickTimer = null;
            }
            if(tickTask!=null){
            	tickTask = null;
            }
        }
        catch (Exception ex)
        {
        }
    }



    /**
     * Emptying adId and nulling adType makes ReloadHandler and reloadIfPending skip reloading, and
     * dropping listener stops status forwarding.
     */
    public final void closeAd(){
        releaseView();
        cancelTimeout();
        listener = null;
        adId = "";
        adType = null;
    }
}
