/*
 * Hosts the Cocos2d-x game and connects its native code to platform services: onCreate sets window
 * flags and AppContext, sets the static mGameActivity, connects the SS bridge classes to GL-thread
 * queues, and starts ads, social login and Tapjoy. The engine view tree is built in init. Native
 * code calls the static methods, which post tasks to the inherited mHandler and so need
 * mGameActivity set first. Sign-in state lives in mHelper plus a persisted google_plus_loggedin
 * flag that decides whether onCreate recreates the helper. Lifecycle callbacks are forwarded to
 * the ad controller, EziSocialManager and the helper.
 */
package kr.co.sysavan.tamagodungeon.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dormeza.social.EziSocialManager;
import com.rentanix.adlib.AdlibAdViewContainer;
import com.rentanix.adlib.AdlibSettings;
import com.rentanix.adlib.InterstitialAdController;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tnkfactory.ad.cocos2dx.TnkAdCocos2dxPlugin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

import kr.co.sysavan.SSGameAppLaunch;
import kr.co.sysavan.SSGameBoard;
import kr.co.sysavan.SSGameContentProxy;
import kr.co.sysavan.SSGameCoupon;
import kr.co.sysavan.SSGameIAP;
import kr.co.sysavan.SSGameIServiceAPI;
import kr.co.sysavan.SSGameImagePicker;
import kr.co.sysavan.SSGameKakao;
import kr.co.sysavan.SSGameKakaoLink;
import kr.co.sysavan.SSGameLocalPush;
import kr.co.sysavan.SSGameMediaPlayer;
import kr.co.sysavan.SSGameMsgBox;
import kr.co.sysavan.SSGamePatcher;
import kr.co.sysavan.SSGameProperty;
import kr.co.sysavan.SSGamePush;
import kr.co.sysavan.SSGameTNKAd;
import kr.co.sysavan.SSGameUtils;
import kr.co.sysavan.contacts.AppContext;
import kr.co.sysavan.contacts.PrefsHelper;
import kr.co.sysavan.ssboard.SSBoard;
import kr.co.sysavan.sscoupon.CouponManager;
import kr.co.sysavan.ssiap.LibraryType;
import kr.co.sysavan.sspatcher.Logger;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxActivity.DesignedOrientation;
import org.cocos2dx.lib.Cocos2dxEditText;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxHelper.Cocos2dxHelperListener;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives sign-in results through interface e, Tapjoy point updates through TapjoyNotifier, and
 * engine dialog requests through Cocos2dxHelperListener.
 */
public class GameActivity extends Cocos2dxActivity 
				implements com.google.example.games.basegameutils.e, TapjoyNotifier, Cocos2dxHelperListener {
	
	static {
        // Runs once when the class loads, so the native methods declared below are bound before
        // any instance exists.
        System.loadLibrary("game");
	}
	
    /**
     * Takes the simple name of Cocos2dxActivity, not of this class, so log lines appear under that
     * tag.
     */
    private final static String TAG = Cocos2dxActivity.class.getSimpleName();

    /**
     * Assigned in onCreate; every static entry point below dereferences it and its mHandler, so
     * native code must not call them before onCreate has run.
     */
    static GameActivity mGameActivity = null;
    
    /*
     * Setup ad with admob
     */
    private  static boolean gInitAd = false;
    /**
     * Created once in initAd; internalLoadInterstitialAd and internalShowInterstitialAd fall back
     * to initAd while it is null.
     */
    private com.google.android.gms.ads.h mInterstitial;

    /*
     * Setup ad with adlib
     */
    private RelativeLayout mRootView;
    /**
     * Added to mRootView on the first initAd call only; the null check there keeps a second call
     * from adding another banner.
     */
    private AdlibAdViewContainer mAdlibView;
    /**
     * Created in onCreate and set to null in onDestroy, which is why the resume, pause and destroy
     * callbacks check it for null.
     */
    private InterstitialAdController mAdlibManager;

    /** Shows the engine's message and edit boxes on the main thread. */
    private final GameDialogHandler mDialogHandler = new GameDialogHandler(this);
    
    public native static void nativeOnWindowFocus();
    
    public static final int CLIENT_GAMES = 0x01;
    public static final int CLIENT_PLUS = 0x02;
    public static final int CLIENT_ALL = 11;

    /**
     * Stays null until getGameHelper runs; onSignInFailed sets it back to null, so the next
     * initGameHelper builds a new helper and registers this listener again.
     */
    protected com.google.example.games.basegameutils.c mHelper;
    
    /**
     * Read only when getGameHelper creates the helper, so a later setRequestedClients call has no
     * effect on an existing helper.
     */
    protected int mRequestedClients = CLIENT_GAMES;

	public GameActivity() {}

    public GameActivity(int requestedClients) {
    	setRequestedClients(requestedClients);
    }
    
    protected void setRequestedClients(int requestedClients) {
        mRequestedClients = requestedClients;
    }
    
    /**
     * Creates the helper lazily, only once, with logging tied to Logger.isDebug. This does not
     * register the sign-in listener; initGameHelper and onCreate do that.
     */
    public com.google.example.games.basegameutils.c getGameHelper() {
    	if (mHelper == null) {
    		mHelper = new com.google.example.games.basegameutils.c(this,
    				mRequestedClients);
    		mHelper.a(Logger.isDebug);
    	}
    	return mHelper;
    }

    /**
     * The listener is registered only when this call creates the helper; if mHelper already
     * exists, registration is skipped and only the user-initiated sign-in starts.
     */
    public void initGameHelper() {
    	if (mHelper == null) {
    		getGameHelper();
    		mHelper.a((com.google.example.games.basegameutils.e) this);
    	}
    	beginUserInitiatedSignIn();
    }

    @Override
    protected DesignedOrientation getDesignedOrientation() {
    	return DesignedOrientation.Landscape;
    }

    @Override
    protected JSONObject getEnvJson() {
    	JSONObject json = new JSONObject();
    	try {
			// A put failure is only printed, so the returned object can lack the later key; the
			// renderer in init receives whatever was stored.
			json.put("cmsid", AppConfig.packageName);
			json.put("marketid", AppConfig.marketName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return json;
    }
    
    /**
     * These wrappers call mHelper without a null check and need getGameHelper or initGameHelper to
     * have run first, unlike internalShowGameCenter, which checks.
     */
    protected void signOut() {
        mHelper.h();
    }
    
    protected boolean isSignedIn() {
        return mHelper.b();
    }

    protected void beginUserInitiatedSignIn() {
        mHelper.i();
    }
    
    protected void reconnectClient() {
        mHelper.j();
    }
    
    protected boolean hasSignInError() {
        return mHelper.d();
    }

    protected com.google.example.games.basegameutils.f getSignInError() {
        return mHelper.e();
    }

    protected com.google.android.gms.common.api.t getApiClient() {
        return mHelper.a();
    }
    
    protected String getInvitationId() {
        return mHelper.g();
    }
    
    protected void showAlert(String message) {
        mHelper.a(message).show();
    }

    protected void showAlert(String title, String message) {
        mHelper.a(title, message).show();
    }    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Toast.makeText(this, "Android-1.com", 10).show();
        Toast.makeText(this, "Android-1.com", 10).show();
        Toast.makeText(this, "Android-1.com", 10).show();
        Toast.makeText(this, "Android-1.com", 10).show();
        Toast.makeText(this, "Android-1.com", 10).show();
        Toast.makeText(this, "Android-1.com", 10).show();
        
        // Window flags and AppContext are set before super.onCreate, ahead of any code that reads
        // the screen width from AppContext.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        AppContext.init(getApplication());
        super.onCreate(savedInstanceState);
        
        // Log the apk signature hash key
        try {
        // Logs a SHA digest of each signing certificate in Base64; lookup or digest failures are
        // swallowed, so onCreate continues without the log.
        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        for (Signature signature : info.signatures) {
            MessageDigest md;
            md = MessageDigest.getInstance("SHA");
            md.update(signature.toByteArray());
            Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
        }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        
        /*
         * Setup app information before invoking callback function into the native code
         */
        mGameActivity = this;
        
        // Runs after mGameActivity is assigned, so the queues it creates belong to this instance.
        initGameLibs();
        
        Cocos2dxHelper.addPlayPriority("effect_fever", 10);
        Cocos2dxHelper.addPlayPriority("levelup", 10);
        Cocos2dxHelper.addPlayPriority("dungeon", 9);
        Cocos2dxHelper.addPlayPriority("critical", 9);
        
	    // Passes savedInstanceState through, so the manager sees restored state on recreation.
	    EziSocialManager.initWithActivity(
	    		this, 
	    		getApplicationContext().getString(R.string.app_id), 
	    		true, 
	    		savedInstanceState);
	    
        Logger.debug("tamago", "check google plus login");
        // Set by onSignInSucceeded and cleared by onSignInFailed; when true, the helper is created
        // and the listener registered without starting sign-in, and onStart then passes the
        // activity to the helper.
        boolean bGPlus = (boolean) PrefsHelper.getBoolean("google_plus_loggedin", false);
        
        if(bGPlus == true) {
        	Logger.debug("tamago", String.format("google plus logged in : mHelper is %s", (mHelper != null) ? "not null" : "null"));

        	if (mHelper == null) {
        		getGameHelper();
        		mHelper.a((com.google.example.games.basegameutils.e) this);
        	}
        }
        
        /*
         * Setup ad with adlib
         */
        /* create adlib */
        mAdlibManager = new InterstitialAdController(AppConfig.gameId);
        mAdlibManager.initSdk(this);
        // adlib client setting
		// 등록하신 Adlib 클라이언트 플러그인 추가
		AdlibSettings.getInstance().bindPlatform("ADMOB","kr.co.sysavan.adlib.project.ads.SubAdlibAdViewAdmob"); // 어드몹
		// Platform classes are given as strings, so renaming one of these classes is not caught at
		// compile time.
		AdlibSettings.getInstance().bindPlatform("CAULY","kr.co.sysavan.adlib.project.ads.SubAdlibAdViewCauly"); // 카울리
		AdlibSettings.getInstance().bindPlatform("INMOBI","kr.co.sysavan.adlib.project.ads.SubAdlibAdViewInmobi"); // 인모비
        
	    // gInitAd is static and survives activity recreation in the same process, so once initAd
	    // has run, a new instance sets its ads up again here.
	    if (gInitAd) {
	    	initAd();
	    }
	    
	    // The connect result arrives later through the listener built with this activity.
	    initTapJoy();
    }

	/**
	 * Attaches the view notifier only after a successful connect, since it needs the connect
	 * instance.
	 */
	public void onTapJoyConnectSuccess() {
		// Get TapjoyConnect instance
		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(new TapJoyViewNotifier(this));		
	}
	
	public void onTapJoyConnectFail() {
		Log.e(TAG, "Tapjoy connect call failed.");
	}
    
	/**
	 * Each bridge gets the application or activity before its queue, and each queue sends
	 * callbacks to runOnGLThread, so native handlers run on the GL thread; each bridge receives
	 * its own queue instance.
	 */
	void initGameLibs() {
        Application app = getApplication();
        
        SSGamePatcher.setActivity(this);
        SSGamePatcher.setApplication(app);
        SSGamePatcher.setQueueMessage(new GameCommonGLQueue(this));
        
        SSGameContentProxy.setApplication(app);
        SSGameContentProxy.setQueueMessage(new GameCommonGLQueue(this));
        
        SSGameProperty.setApplication(app);
        // Encryption is switched on right after the application is set and before any later code
        // stores properties.
        SSGameProperty.setEncryptMode(true);
        
        SSGameAppLaunch.setApplication(app);
        SSGameAppLaunch.setQueueMessage(new GameAppLaunchQueue(this));
        
        SSGameUtils.setApplication(app);
        SSGameUtils.setActivity(this);
        
        SSGameLocalPush.setApplication(app);
        
        SSGamePush.setApplication(app);
        // Resets the badge count to 0 on every onCreate.
        SSGamePush.setBadgeCnt(0);
        
        SSGameIAP.setApplication(app);
        SSGameIAP.setActivity(this);
        
        String licenseKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
        // IAP is initialised only after setApplication and setActivity have given it a context.
        SSGameIAP.initIAP(licenseKey, LibraryType.GoogleStoreV3);	
        SSGameIAP.setQueueMessage(new GameCommonGLQueue(this));

        SSGameKakaoLink.setActivity(this);
        SSGameKakao.setActivity(this);
        SSGameKakao.setQueueMessage(new CommonGLRunner(this));
        SSGameMediaPlayer.setActivity(this);
        SSGameMediaPlayer.setQueueMessage(new CommonGLRunner(this));
        SSGameImagePicker.setActivity(this);
        SSGameImagePicker.setQueueMessage(new CommonGLRunner(this));
        SSGameMsgBox.setActivity(this);
        SSGameMsgBox.setQueueMessage(new GameMsgBoxQueue(this));
        
        // The manager is initialised with the package name and returns tag before the coupon
        // bridge gets its activity and queue.
        CouponManager.init(this, AppConfig.packageName, AppConfig.returnsTag);
        SSGameCoupon.setActivity(this);
        SSGameCoupon.setQueueMessage(new GameCouponQueue(this));

        SSBoard.init(this, AppConfig.packageName);
        SSGameBoard.setActivity(this);
        
        SSGameBoard.setQueueMessage(new SSGameBoardGLRunner(this));

        SSGameIServiceAPI.setActivity(this);
        SSGameIServiceAPI.setQueueMessage(new SSGameServiceGLRunner(this));
        
        // The TNK plugin receives the current activity before its bridge queue is set.
        initTNK();
        SSGameTNKAd.setQueueMessage(new CommonGLRunner(this));
	}
	
	private void initTNK() {
	    TnkAdCocos2dxPlugin.setCurrentActivity(this);
	}
	
	
	@Override
	public void init() {
		
		// Builds a FrameLayout holding the engine edit text and a black RelativeLayout with the GL
		// view, then hands the renderer the env JSON before showing the layout.
		RelativeLayout.LayoutParams relativeLayoutParams;
		
		ViewGroup.LayoutParams framelayout_params = 
	            new ViewGroup.LayoutParams(
	                                     ViewGroup.LayoutParams.FILL_PARENT, 
	                                     ViewGroup.LayoutParams.FILL_PARENT);
		FrameLayout framelayout = new FrameLayout(this);
	    framelayout.setLayoutParams(framelayout_params);

	    ViewGroup.LayoutParams edittext_layout_params = 
	            new ViewGroup.LayoutParams(
	                                    ViewGroup.LayoutParams.FILL_PARENT, 
	                                    ViewGroup.LayoutParams.WRAP_CONTENT);
	    Cocos2dxEditText edittext = new Cocos2dxEditText(this);
	    edittext.setLayoutParams(edittext_layout_params);
	    // The edit text is added first; the RelativeLayout added after it is drawn on top in the
	    // FrameLayout.
	    framelayout.addView(edittext);
	        
		mRootView = new RelativeLayout(this);
		mRootView.setBackgroundColor(Color.BLACK);
		
        //GLSurfaceView
        mGLSurfaceView = onCreateView();
		
        relativeLayoutParams = new RelativeLayout.LayoutParams
									(RelativeLayout.LayoutParams.FILL_PARENT, 
											RelativeLayout.LayoutParams.FILL_PARENT);
		// Reserves a band 60 units tall on a 320-unit-wide scale and splits it over top and
		// bottom; a 1000-pixel width gives 1000/320*60 = 187.5, cast to 187, then 187/2 = 93
		// pixels each side.
		relativeLayoutParams.bottomMargin = (int) (AppContext.getScreenWidth() / 320f * 60) / 2;
		relativeLayoutParams.topMargin = (int) (AppContext.getScreenWidth() / 320f * 60) / 2;
		relativeLayoutParams.alignWithParent = true;

        mGLSurfaceView.setLayoutParams(relativeLayoutParams);

		mRootView.addView(mGLSurfaceView);
		
		framelayout.addView(mRootView);
        
        // The renderer and edit text are attached before setContentView makes the tree visible.
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer(getEnvJson()));
        mGLSurfaceView.setCocos2dxEditText(edittext);
        setContentView(framelayout);
	}

    /**
     * Sets gInitAd so onCreate repeats this after recreation; the banner and interstitial blocks
     * each run once per instance, while the load runs on every call.
     */
    public void initAd() {
    	Logger.debug(LOG_ADMOB_TAG, "initAd");
    	gInitAd = true;
    	
    	/*
    	 * Setup ad with adlib
    	 */
        if (mAdlibView == null) {
	        RelativeLayout.LayoutParams adreLayoutParams;
	        adreLayoutParams = new RelativeLayout.LayoutParams
									(RelativeLayout.LayoutParams.MATCH_PARENT, 
											RelativeLayout.LayoutParams.WRAP_CONTENT);
			adreLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adreLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			adreLayoutParams.bottomMargin = 0;
			
			//for setting resize when show ad
			RelativeLayout.LayoutParams glrelativeLayoutParams;
	        glrelativeLayoutParams = new RelativeLayout.LayoutParams
	        		(RelativeLayout.LayoutParams.FILL_PARENT, 
	        				RelativeLayout.LayoutParams.FILL_PARENT);
	        // Replaces the split margins from init with the whole band at the bottom and none at
	        // the top; a 1280-pixel width gives 1280/320*60 = 240 pixels below the GL view for the
	        // banner.
	        glrelativeLayoutParams.bottomMargin = (int) (AppContext.getScreenWidth() / 320f * 60);
	        glrelativeLayoutParams.alignWithParent = true;	
			mGLSurfaceView.setLayoutParams(glrelativeLayoutParams);
            
			mAdlibView = new AdlibAdViewContainer(this, (byte) 0);
			mAdlibView.setLayoutParams(adreLayoutParams);
			mRootView.addView(mAdlibView);
			// Added after the GL view and brought to front, so the banner draws above the game.
			mRootView.bringChildToFront(mAdlibView);
            
			mAdlibManager.setContainerAndStart(mAdlibView);
    	}
		        
        if(mInterstitial == null) {
        	// Uses the static mGameActivity, which equals this once onCreate has run.
        	mInterstitial = new com.google.android.gms.ads.h(mGameActivity);
        	mInterstitial.a("YOUR_ADMOB_AD_UNIT_ID");
        	mInterstitial.a(new InterstitialAdListener(this));
        }
        
        // mInterstitial is non-null at this point, so the load does not fall back into initAd
        // again.
        mGameActivity.internalLoadInterstitialAd();
        internalShowAd();
    }    
    
    /*
     * Setup ad with admob
     */
    String LOG_ADMOB_TAG = "admob";

    /**
     * Maps an AdMob error code to a readable reason.
     */
    final String getAdMobErrorReason(int errorCode) {
        // Codes other than 0 to 3 produce the empty string.
        String errorReason = "";
        switch (errorCode) {
            case 0:
                errorReason = "Internal error";
                break;
            case 1:
                errorReason = "Invalid request";
                break;
            case 2:
                errorReason = "Network Error";
                break;
            case 3:
                errorReason = "No fill";
                break;
        }

        return errorReason;
      }
 
    private void internalShowAd() {
        Log.d(LOG_ADMOB_TAG, "internalShowAd");
    }

    /**
     * When mInterstitial is still null, initAd creates it and then calls back here, so one extra
     * pass ends in a real request.
     */
    final void internalLoadInterstitialAd() {
    	Log.d(LOG_ADMOB_TAG, "internalLoadInterstitialAd");
    	if(mInterstitial != null)
    	{
    		// Request with the test devices registered
    		com.google.android.gms.ads.d adRequest = 
    		new com.google.android.gms.ads.f()
    		.b("3736b077")
    		.b("bb856387")
    		.b(com.google.android.gms.ads.d.i)
    		.a();    		
    		
        	mInterstitial.a(adRequest);
    	}
    	else
    	{
    		initAd();
    	}
    }

    final void internalShowInterstitialAd() {
    	Log.d(LOG_ADMOB_TAG, "internalShowInterstitialAd");
    	if(mInterstitial != null)
    	{
            // Shows only when mInterstitial.a() returns true; otherwise nothing happens and no
            // load is started.
            if (mInterstitial.a()) {
                mInterstitial.b();
            }
    	}
    	else
    	{
    		initAd();
    	}
    }

    public void internalShowAdlibPopAd() {
    }

    public void internalShowGameCenter() {
    	// When signed in, opens the leaderboard with request code 1; otherwise it starts sign-in
    	// and the caller has to ask again afterwards.
    	if (mHelper != null && mHelper.b()) {
    		startActivityForResult(com.google.android.gms.games.d.l.a(mHelper.a(), "YOUR_LEADERBOARD_ID"), 1);
    	} else {
    		initGameHelper();
    	}
    }

    public boolean isOtherAppInstall(String packageName) {
    	// Only the argument is lowercased, and a null packageName throws here.
    	return Utils.getInstalledPackageNames(getApplication()).contains(packageName.toLowerCase());
    }

    @Override
    public void showDialog(String title, String message) {
    	// Called by the engine; the data travels as a handler message so the dialog is built by
    	// the handler rather than on the calling thread.
    	mDialogHandler.obtainMessage(GameDialogHandler.MSG_SHOW_ALERT, new AlertDialogData(title, message)).sendToTarget();
    }

    @Override
    public void showEditTextDialog(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
    	EditBoxDialogData data = new EditBoxDialogData();
    	data.title = title;
    	data.content = content;
    	data.inputMode = inputMode;
    	data.inputFlag = inputFlag;
    	data.returnType = returnType;
    	data.maxLength = maxLength;
    	// All six edit-box settings travel together in one message object.
    	mDialogHandler.obtainMessage(GameDialogHandler.MSG_SHOW_EDIT_BOX, data).sendToTarget();
    }

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// Spends the entire reported balance at once and hands the same amount to the callback; a
		// total of 50 spends 50, and a total of 0 still issues a spend call.
		Logger.debug(LOG_TAPJOY, "getTapPoints = " + currencyName + " : " + pointTotal);
		int totalPoint = pointTotal;
		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(totalPoint, new SpendPointsCallback(this, totalPoint));
	}
	
	@Override
	public void getUpdatePointsFailed(String arg0) {
		Logger.debug(LOG_TAPJOY, "getTapPoints error: " + arg0);
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        // The usage-time log starts here and stops in onPause.
        CommonFunc.useTimeLog(true);
        if (mAdlibManager != null) {
            mAdlibManager.bindContext(this);
        }
        EziSocialManager.applicationResumed();
    }

    @Override
    protected void onPause() {
    	// Own services are paused before super.onPause.
    	CommonFunc.useTimeLog(false);
        if (mAdlibManager != null) {
            mAdlibManager.onResume(this);
        }
        EziSocialManager.applicationPaused();
        super.onPause();
    }

    @Override
	public void onDestroy() {
	    // Setting the controller to null makes the later resume and pause checks skip it.
	    if (mAdlibManager != null) {
	        mAdlibManager.onDestroy();
	        mAdlibManager = null;
	    }
	    EziSocialManager.applicationDestroyed();
	    super.onDestroy();
	}
	
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is offered to every consumer; the helper sees it only while one of its two
		// state checks holds.
		super.onActivityResult(requestCode, resultCode, data);
	    EziSocialManager.onActivityResult(requestCode, resultCode, data);
	    SSGameKakao.onKakaoActivityResult(requestCode, resultCode, data);
	    SSGameImagePicker.onActivityResult(requestCode, resultCode, data);
	    if (mHelper != null && (mHelper.c() || mHelper.b())) {
	    	mHelper.a(requestCode, resultCode);
	    }
	}    

	/*
	 * Setup game center score
	 */
	public static void setGameCenterScore(int score) {
		// The static entry points below post a task to the inherited mHandler, so the work runs on
		// that handler's thread instead of the native caller's.
		mGameActivity.mHandler.post(new SetGameCenterScoreTask(score));
	}

	public static void setAchievement(String achievementId, String name, int completeStepCount, int totalStepCount) {
		mGameActivity.mHandler.post(new SetAchievementTask(name, completeStepCount, achievementId, totalStepCount));
	}

	public static void showGameCenter() {
		mGameActivity.mHandler.post(new ShowGameCenterTask());
	}

	public static void showAd() {
		mGameActivity.mHandler.post(new ShowAdTask());
	}

	public static void showAdlibPopAd() {
		mGameActivity.mHandler.post(new ShowAdlibPopAdTask());
	}

	public static void sendInvitationWithSMS(String invitation) {
		mGameActivity.mHandler.post(new SendInvitationSmsTask(invitation));
	}
    
    public static void checkTapJoy()
    {
    	mGameActivity.mHandler.post(new TapJoyCheckTask());
    }

	public static void showInterstitialAd() {
		mGameActivity.mHandler.post(new ShowInterstitialTask());
	}
    
	public static void loadInterstitialAd() {
		mGameActivity.mHandler.post(new LoadInterstitialTask());
	}
	
	static private boolean gInviteEnabled = false;
	static private int gInviteMaxCount = 0;
	static private int gInviteMaxCountPerOneDay = 0;
	static private int gInvitedCurTotalCount = 0;
	static private int gInvitedCurTodayCount = 0;
	/**
	 * The two counts given here become the maximums; the current counts are not assigned in this
	 * class and stay 0.
	 */
	public static void setInviteData(boolean enabled, 
			int invitedTotalCount, 
			int invitedTodayCount) {
		gInviteEnabled = enabled;
		gInviteMaxCount = invitedTotalCount;
		gInviteMaxCountPerOneDay = invitedTodayCount;
	}
	public static String getPkgName() {
		return mGameActivity.getPackageName();
	}
	public static String getAppId() {
		return AppConfig.marketAppKey;
	}
	public static String getStore() {
		return AppConfig.marketName;
	}	
	public static String getCmsId() {
		return AppConfig.packageName;
	}
	public static boolean getIsInviteEnabled() {
		return gInviteEnabled;
	}
	public static int getInviteMaxCount() {
		return gInviteMaxCount;
	}
	public static int getInviteMaxCountPerOneDay() {
		return gInviteMaxCountPerOneDay;
	}
	public static int getInvitedCurTotalCount() {
		return gInvitedCurTotalCount;
	}
	public static int getInvitedCurTodayCount() {
		return gInvitedCurTodayCount;		
	}
	public static String migrateData() {
		// Always returns an empty JSON object string.
		return "{}";
	}
	public static void setCollectedMonsterCount(int count)
	{
	}
	public static void showTapJoyOfferWall()
	{
		mGameActivity.mHandler.post(new ShowTapJoyOfferWallTask());
	}

	public static native void onGATapJoyCharged(int point);
	static String LOG_TAPJOY = "tapjoy";

	public void initTapJoy() {
		Hashtable<String, String> connectFlags	= new Hashtable<String, String>();
		// Tapjoy logging is turned off through the connect flags.
		connectFlags.put("enable_logging", "false");
		
		// start tapjoy
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
											"YOUR_TAPJOY_APP_ID", 
											"YOUR_TAPJOY_SECRET_KEY", 
											connectFlags, 
											new TapJoyConnectListener(this));
	}
    
    @Override
    public void onSignInFailed() {
        // Clears the persisted flag so the next onCreate skips the helper, and drops mHelper so
        // initGameHelper builds a fresh one.
        Logger.debug("tamago", String.format("signed in failed"));
        PrefsHelper.putBoolean("google_plus_loggedin", false);
        mHelper = null;
    }
    
    @Override
    public void onSignInSucceeded() {
        Logger.debug("tamago", String.format("signed in succ"));
        // Persists the flag that makes the next onCreate recreate the helper.
        PrefsHelper.putBoolean("google_plus_loggedin", true);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    	// Only a helper that already exists is started here, after super.onStart.
    	if (mHelper != null) {
	    	mHelper.a((Activity) this);
    	}
    }
    
    @Override
    protected void onStop() { 
    	// Stops the helper before super.onStop, matching the start in onStart.
    	if (mHelper != null) {
    		mHelper.f();
    	}
    	super.onStop();
    }
}
