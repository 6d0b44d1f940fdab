/*
 * Hosts an ad engine's GL view inside a LinearLayout and drives it from progress callbacks. start
 * checks the three engine paths in the info map, stores the status listener, builds a full-size
 * root RelativeLayout that is added on the UI thread, and creates two main-looper handlers. It
 * then checks GLES 2.0 support and engine readiness through TridEngineLoader, and turns the ringer
 * and music state into the soundOff and vibrateMode flags. onProgress later uses those flags, plus
 * layoutType and layoutId, to send replay, sound and screenLayout commands to glView and to report
 * status codes to the listener.
 */
package kr.co.dravibex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rentanix.adlib.adrra.trid.TridEngineLoader;
import com.rentanix.adlib.dravibex.storage.DravibexLog;
import com.rentanix.adlib.dravibex.storage.ResourceStorage;
import com.rentanix.adlib.dravibex.storage.SafeStrings;
import com.rentanix.adlib.dravibex.view.ButtonOverlayView;
import com.rentanix.adlib.dravibex.view.ProgressListener;
import com.rentanix.adlib.dravibex.view.StatusListener;
import com.rentanix.adlib.dravibex.view.TouchRestrictView;
import kr.co.dravibex.sensor.SensorCallback;
import kr.co.dravibex.sensor.SensorRegistration;

import java.util.Map;

@SuppressWarnings("deprecation")
public class DravibexViewLoader extends LinearLayout implements ProgressListener{

    static boolean loaded = false;

    Context context;
    Activity activity;
    Handler mainHandler;
    Handler timerHandler;
    String engineVersion = "";
    String enginePath = "";
    String contentsPath = "";
    /**
     * Takes priority over soundOff when choosing the sound icon. It is set only from the ringer
     * mode in start and is cleared when progress status 2 toggles the sound.
     */
    private boolean vibrateMode = false;
    /**
     * True at start when the ringer is silent or vibrate, or when music is already playing.
     * Progress status 2 flips it, and it is sent to the engine as "off" or "on".
     */
    boolean soundOff = false;
    boolean ended = false;
    /**
     * Starts as "FULL", becomes "ICON" through startWithIcon, and is stored by setScreenLayout. It
     * is applied again when the engine reports that the ad has loaded.
     */
    String layoutType = "FULL";
    String layoutId = "";
    String pendingData = "";
    boolean showButton = false;
    private String[] pathList = new String[0];
    StatusListener listener;
    TouchRestrictView glView;
    ButtonOverlayView buttonView;
    RelativeLayout rootLayout;
    RelativeLayout.LayoutParams layoutParams;

    SensorRegistration sensorRegistration;
    TridEngineLoader statusChecker;

    protected StatusListener defaultListener = new LoaderResultRelay(this);

    SensorCallback sensorCallback = new SensorListener(this);


    public DravibexViewLoader(Context aContext){
        super(aContext);
        this.context = aContext;
    }

    public DravibexViewLoader(Context aContext, AttributeSet attrs){

        super(aContext, attrs);
        DravibexLog.trace("{");
        this.context = aContext;
        DravibexLog.trace("}");
    }

    // Shows the close / replay / sound buttons when enabled.
    static void setupButtons(DravibexViewLoader loader, float scale){
        // The close and replay image paths and the current sound icon are all set on buttonView
        // before show(scale). When showButton is false, nothing at all happens.
        if(loader.showButton){
            loader.buttonView.setClosePath("adlib/dravibex_btn_close.png");
            loader.buttonView.setReplayPath("adlib/dravibex_btn_replay.png");
            loader.updateSoundState();
            loader.buttonView.show(scale);
        }
    }

    // Replaces any previous sensor registration with a new one.
    static void startSensor(DravibexViewLoader loader, String sensorType){
        // Unregistering the previous registration first means at most one registration stays
        // active for this loader.
        loader.unregisterSensor();
        loader.sensorRegistration = new SensorRegistration(loader.context, sensorType, loader.sensorCallback);
        SensorRegistration registration = loader.sensorRegistration;
        // Registration only happens when the device supplies both a manager and a sensor of the
        // requested type. A delay of 0 is SensorManager.SENSOR_DELAY_FASTEST.
        if(registration.sensorManager!=null && registration.sensor!=null){
            registration.sensorManager.registerListener(registration, registration.sensor, 0);
        }
    }

    static void markEnded(DravibexViewLoader loader){
        loader.ended = true;
    }

    public void setActivity(Activity a){
        this.activity = a;
    }

    public void setShowButton(boolean b){
        showButton = b;
    }

    /**
     * The listener gets status 100,"8" before glView is released, but only when both exist. The
     * listener is cleared in every case, so later status reports are dropped.
     */
    private void destroyView(){
        DravibexLog.trace("{");

        if(glView!=null && listener!=null){
            if(listener!=null) listener.onStatusChanged(100, "8");
            glView.release();
        }

        listener = null;

        DravibexLog.trace("}");
    }

    /**
     * Picks the sound icon in this order: vibrate, then off, then on. After RINGER_MODE_VIBRATE
     * both flags are true, so the vibrate icon shows while the engine still receives "off".
     */
    final void updateSoundState(){
        DravibexLog.trace("{");
        String soundPath = "";
        if(vibrateMode) soundPath = "adlib/dravibex_vib_mode.png";
        else if(soundOff) soundPath = "adlib/dravibex_sound_off.png";
        else soundPath = "adlib/dravibex_sound_on.png";
        if(buttonView!=null) buttonView.setSoundPath(soundPath);
        if(glView!=null) glView.sendCommand("sound", soundOff?"off":"on");
        DravibexLog.trace("}");
    }

    /**
     * Returns true only when GLES is at least 2.0 and the engine loader either reports ready or
     * has state 0 or 1. If getState throws, the result stays false.
     */
    private boolean isSupported(){
        DravibexLog.trace("{");
        boolean flag = false;
        DravibexLog.trace("{");
        ActivityManager activityManager
        = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        DravibexLog.trace("}");
        // OpenGL ES 2.0 or later is required
        flag = (configurationInfo.reqGlEsVersion >= 0x20000);
        if (flag) {
            if(context==null) DravibexLog.error("context is null");
            else statusChecker = new TridEngineLoader(context, mainHandler, engineVersion, enginePath, timerHandler, ResourceStorage.getInstance().is64BitSupported()) ;

            if (statusChecker != null) {
                flag = statusChecker.isReady();
                if(!flag){
                    try{
                        int state = statusChecker.getState();
                        DravibexLog.trace("state ::: " + state);
                        // States 0 and 1 are accepted as supported even when isReady returned
                        // false.
                        if (state==0 || state==1) {
                            flag = true;
                        }
                        DravibexLog.info("state : " + String.valueOf(state));
                    }catch(Exception e){

                    }
                }

            } else {
                flag = false;
            }

        } else {
            DravibexLog.error("Check the GLES version used by an application");
        }
        DravibexLog.info("resut : " + String.valueOf(flag));
        DravibexLog.trace("}");
        return flag;
    }

    /**
     * Returns "0" on success, "1" when a path is missing, "2" on any exception and "4" when the
     * device or engine is unsupported. The ringer-based sound flags are set only on the "0" path.
     */
    public final String start(Activity activity, StatusListener adListener, Map<String, String> engineInfo){
        DravibexLog.trace("{");

        String aRet = "0";

        this.activity = activity;

        engineVersion = SafeStrings.getInstance().defaultIfEmpty(engineInfo.get("ENGINE_VERSION"),"");
        enginePath = SafeStrings.getInstance().defaultIfEmpty(engineInfo.get("ENGINE_PATH"),"");
        contentsPath = SafeStrings.getInstance().defaultIfEmpty(engineInfo.get("CONTENTS_PATH"), "");

        // An empty ENGINE_VERSION, ENGINE_PATH or CONTENTS_PATH returns "1" before any listener or
        // view is set up. Only activity and the path fields change in that case.
        if(engineVersion.equals("")) {
            aRet = "1";
            DravibexLog.error("path does not exist");
        } else if(enginePath.equals("")) {
            aRet = "1";
            DravibexLog.error("path does not exist");
        } else if(contentsPath.equals("")) {
            aRet = "1";
            DravibexLog.error("path does not exist");
        } else {
            try{

                listener = adListener;

                // The listener is told 100,"1" before the views are built, so it also receives
                // this status when the call later returns "2" or "4".
                if(listener!=null) listener.onStatusChanged(100, "1");

                rootLayout = new RelativeLayout(activity);
                RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                rootLayout.setLayoutParams(rootParams);

                // The root layout is added through runOnUiThread, so the rest of start can run
                // without waiting for that step.
                activity.runOnUiThread(new AddViewRunnable(this));

                // Both handlers are bound to the main looper whatever thread calls start.
                mainHandler    = new DravibexLoadHandler(this, Looper.getMainLooper());
                timerHandler    = new DravibexStateHandler(this, Looper.getMainLooper());

                rootLayout.setVisibility(View.VISIBLE);

                if(isSupported()){

                    DravibexLog.trace("{");

                    // Silent gives off, vibrate gives vibrate plus off, and normal gives on. An
                    // unknown mode keeps whatever flags were already set.
                    int mode = ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();

                    if(mode==AudioManager.RINGER_MODE_SILENT){
                        DravibexLog.info("AudioManager.RINGER_MODE_SILENT");
                        vibrateMode = false;
                        soundOff = true;
                    }else if(mode==AudioManager.RINGER_MODE_VIBRATE){
                        DravibexLog.info("AudioManager.RINGER_MODE_VIBRATE");
                        vibrateMode = true;
                        soundOff = true;
                    }else if(mode==AudioManager.RINGER_MODE_NORMAL){
                        DravibexLog.info("AudioManager.RINGER_MODE_NORMAL");
                        vibrateMode = false;
                        soundOff = false;
                    }else{
                        DravibexLog.info("AudioManager.unknown");
                        DravibexLog.info("AudioManager.getRingerMode() : " + String.valueOf(mode));
                    }

                    // Music that is already playing forces the sound off, even when the ringer
                    // mode is normal.
                    if(((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive()){
                        DravibexLog.debug("music active");
                        soundOff = true;
                    }

                    DravibexLog.trace("}");

                }else{
                    aRet = "4";
                }

            }catch(Exception e){
                DravibexLog.error("Exception : " + e.toString());
                aRet = "2";
            }
        }
        DravibexLog.info("result : " + aRet);
        DravibexLog.trace("}");
        return aRet;
    }

    /**
     * The layout type is set to "ICON" before start, so the layout applied at progress status 1
     * uses the icon form with this id.
     */
    public final String startWithIcon( Activity activity, StatusListener adListener, Map<String, String> engineInfo, String id ) {
        layoutType = "ICON";
        layoutId = id;

        return this.start(activity, adListener, engineInfo);
    }

    public final void pause(){
        DravibexLog.trace("{");
        if(glView!=null) glView.onPause();
        DravibexLog.trace("}");
    }

    private static Context contextOf(DravibexViewLoader a) {
        return a.context;
    }

    @Override
    public final void onProgress(int status){
        // Status 0 reports 300,"0" and status 1 means the ad has loaded. Status 2 toggles the
        // sound, and every other value is ignored.
        switch(status){
            case 0:
            {
                if(listener!=null) listener.onStatusChanged(300, "0");
            }
            break;
            case 1:
            {

                // 광고 로드될때 sound 상태.
                // 무음상태면 sound off 이미지
                // 무음상태가 아니면 소리켬상태
                // 음악재생중이면 끈 상태
                // 무음버튼이라는 가정하에 소리 관련 UI 는 음악재생중이면 꺼준다.
                glView.sendCommand( "Replay", "");
                // After Replay the current sound state is sent again, and then the stored layout
                // is applied.
                glView.sendCommand("sound", soundOff?"off":"on");
                setScreenLayout( layoutType, layoutId);

                if(listener!=null) listener.onStatusChanged(100, "5");

            }
            break;
            case 2:
            {
                // Clearing vibrateMode lets the icon follow soundOff. For example, starting from
                // vibrate, soundOff goes from true to false and the "on" icon is drawn.
                vibrateMode = false;
                soundOff = !soundOff;
                updateSoundState();
                if (buttonView!=null) buttonView.redraw();
            }
            break;
        }
    }

    /**
     * Builds a comma-separated layout command from the view's current size. For example, ICON with
     * id "a" at 720x1280 gives "ICON,a,720,1280,1,1,0.3,0.3", and any unknown type falls back to
     * "FULL,720,1280".
     */
    public final void setScreenLayout(String type, String id){

        layoutType = type;
        layoutId = id;

        String layoutString = "";

        // These are pixel sizes from the last layout pass. Both are 0 if the view has not been
        // laid out yet.
        int w = getWidth();
        int h = getHeight();

        if(type.equals("ICON")){
            layoutString = String.format("%s,%s,%s,%s,1,1,0.3,0.3",type,id,String.valueOf(w),String.valueOf(h));
        }else if(type.equals("BANNER")){
            layoutString = String.format("%s,%s,%s,%s",type,id,String.valueOf(w),String.valueOf(h));
        }else{
            layoutString = String.format("FULL,%s,%s",String.valueOf(w),String.valueOf(h));
        }

        if(glView!=null) glView.sendCommand("screenLayout",layoutString);
    }

    /**
     * On resume the sound state is sent again, focus is taken back if it was lost, and one frame
     * is requested.
     */
    public final void resume(){
        DravibexLog.trace("{");
        if(glView!=null){
            glView.onResume();
            updateSoundState();
            if(!glView.isFocused()) glView.requestFocus();
            glView.requestRender();
        }
        DravibexLog.trace("}");
    }

    final void unregisterSensor() {
        if (sensorRegistration != null) {
            // The field is cleared after unregistering, so a second call does nothing.
            sensorRegistration.sensorManager.unregisterListener(sensorRegistration);
            sensorRegistration = null;
        }
    }
}
