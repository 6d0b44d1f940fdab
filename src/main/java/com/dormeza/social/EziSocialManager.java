/*
 * Connects a native game engine to the Facebook Android SDK and to Twitter and e-mail intents;
 * results return as native calls carrying a caller-supplied callback address and a numeric code.
 * Most entry points pass a licence-tier and session guard, run SDK work on the UI thread, and post
 * each result to the renderer thread with mGLSurfaceView.queueEvent. Publishing calls without
 * publish_actions save their arguments in static fields, prompt with a REAUTH request code, and
 * are replayed from onActivityResult. initWithActivity must run first, and the host activity must
 * forward its lifecycle events and activity results.
 */
package com.dormeza.social;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.GraphUser;
import com.facebook.model.OpenGraphAction;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so one activity, one renderer view and one set of pending callbacks are
 * shared by all callers. The lint suppression covers the toLowerCase() calls that use the default
 * locale, as in verifyPackageName and shareOpenGraphStory.
 */
@SuppressLint("DefaultLocale")
public class EziSocialManager {

	/**
	 * Host activity given to initWithActivity; dialogs, assets, intents and permission prompts all
	 * go through it. verifyPackageName, addWaterMark and getBitmapFromAsset use it without a null
	 * check, so nothing else should be called before initialization.
	 */
	static Activity mActivity = null;
	/**
	 * Renderer view taken from the engine at init; SDK results are posted to it with queueEvent so
	 * native callbacks run on its render thread rather than on the UI thread.
	 */
	static GLSurfaceView mGLSurfaceView = null;

	/**
	 * Decryption state built by initEncryption and consumed by decrypt; decrypt re-initializes the
	 * cipher on each use but needs these three set beforehand, which verifyPackageName ensures by
	 * calling initEncryption first.
	 */
	private static Cipher cipher;
	private static SecretKeySpec keyspec;
	private static IvParameterSpec ivspec;

	/**
	 * Event logger created lazily by logEvent and logEventForValue and then reused; statusCallback
	 * replaces it whenever a login callback is pending.
	 */
	private static AppEventsLogger mAppLogger = null;

	/**
	 * Hex text, not raw bytes: hexToBytes turns every two characters into one byte, so this
	 * 32-character string becomes the 16-byte CBC IV and the 64-character key below becomes a
	 * 32-byte AES key.
	 */
	private static String iv = "69736861336a6e6b62326c6963376861";
	private static String SecretKey = "3533363137323663363134343639366536353733363834643635366536343639";

	/**
	 * Licence cache: testDone flips on the first isValidPackageName call and testResult keeps
	 * whether the package name was found, so the asset is decrypted at most once per process.
	 */
	private static boolean testDone = false;
	private static boolean testResult = false;

	private static final String TAG = "EziSocialManager";
	/**
	 * Reported in the debug log during initWithActivity.
	 */
	private static final String _VERSION = "2.4.0.9";
	/**
	 * Application ID from initWithActivity; populateOGAction writes it into the object URL as the
	 * fb:app_id parameter.
	 */
	static String mApplicationID = "";

	/**
	 * Gates LogD and the inline Log calls wrapped in checks of this flag; LogE and the unguarded
	 * Log calls print regardless.
	 */
	static boolean mEnableDebugLogs = false;

	/**
	 * Request codes attached to permission prompts; onActivityResult compares the returned request
	 * code with each to decide which deferred call to replay or which failure to report. They are
	 * public and not final, so both sides read whatever value is current.
	 */
	public static int REAUTH_ACTIVITY_CODE = 1001;
	public static int REAUTH_PUBLISH_SCORE_CODE = 1002;
	public static int REAUTH_PUBLISH_MESSAGE_CODE = 1003;
	public static int REAUTH_RESET_SCORE_CODE = 1004;
	public static int REAUTH_POST_PHOTO_CODE = 1005;
	public static int REAUTH_POST_ACHIEVEMENT_CODE = 1006;
	public static int REAUTH_POST_OG_ACTION_CODE = 1007;
	public static int REAUTH_POST_OG_ACTION_FOR_PROFILE_CODE = 1008;
	public static int REAUTH_FRIEND_PERMISSION_CODE = 1009;

	/**
	 * Native address to notify about user details once the prompt started by requestUserID or
	 * getUserDetails returns; read in onActivityResult's REAUTH_ACTIVITY_CODE branch.
	 */
	static long mUserDetailCallback = 0;
	/**
	 * Address for incoming-request status codes (error, none, new) from checkAnyIncomingRequest;
	 * set through setIncomingRequestCallback.
	 */
	static long mIncomingCallback = 0;
	/**
	 * Address used by onActivityResult's REAUTH_FRIEND_PERMISSION_CODE branch, both when reporting
	 * a refusal and as the target of the replayed getFriends call; mFriendSearchType below
	 * supplies that call's filter.
	 */
	static long mFriendPermissionCallback = 0;

	static int mFriendSearchType = -1;

	private static boolean gameLaunchedFromDeepLinking = false;

	/**
	 * Address that receives one nativeFacebookRequestReceived call per parsed app request; a
	 * nonzero value also makes a successful login trigger checkAnyIncomingRequest.
	 */
	private static long mRequestRecieveCallbackAddress = 0;

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////
	static final private int _BASIC = 1;
	/**
	 * Licence tiers, with _BASIC = 1 declared above, are ordered so isValidPackageName can compare
	 * them: a feature passes when the tier read from the licence (_type) is at least the one it
	 * demands. For example a _BUSINESS licence (3) opens an _INDIE feature (2) but not an
	 * _ENTERPRISE one (4).
	 */
	static final private int _INDIE = 2;
	static final private int _BUSINESS = 3;
	static final private int _ENTERPRISE = 4;

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////

	static final private int ALL_FRIENDS = 0;
	/**
	 * Friend filters for getFriends, with ALL_FRIENDS = 0 above; getFriends treats any other value
	 * as its final fallback query.
	 */
	static final private int ONLY_INSTALLED = 1;
	static final private int ONLY_NOT_INSTALLED = 2;
	static final private int ONLY_MY_DEVICES = 3;

	/**
	 * Request kinds written as requestType into the data of outgoing app requests;
	 * sendRequestToFriends picks a default dialog title from them and the incoming-request parsers
	 * fall back to REQUEST_CUSTOM when no type is found.
	 */
	static final private int REQUEST_GIFT = 0;
	static final private int REQUEST_CHALLENGE = 1;
	static final private int REQUEST_INVITE = 2;
	static final private int REQUEST_CUSTOM = 3;

	static final private int PIC_SQUARE = 0;
	static final private int PIC_SMALL = 1;
	static final private int PIC_NORMAL = 2;
	static final private int PIC_LARGE = 3;

	/**
	 * Licence tier parsed by verifyPackageName; it stays 0, below every tier, when the licence has
	 * no recognised type entry, so every tier check after the first then fails.
	 */
	static int _type = 0;

	/**
	 * Native address for share-dialog results, set by shareLink and shareOpenGraphStory and read
	 * by the FacebookDialog callback in onActivityResult and by the feed-dialog fallback; a newer
	 * share call overwrites it.
	 */
	static long mShareDialogCallbackAddress = 0;

	// ////////////////////////////////////////////////////////////////
	static private final int ERROR_INTERNET_NOT_AVAILABLE = 100;
	/**
	 * Result codes passed to native code in the error argument of the callbacks, success codes
	 * included (for example FB_LOGIN_SUCCESSFUL = 200 or FB_SCORE_POSTED = 401). The hundreds
	 * group them by feature: 1xx connection and permission failures, 2xx login and user details,
	 * 3xx wall messages, 4xx scores, 5xx sent requests, 6xx page likes, friends and photos, 7xx
	 * incoming requests, 8xx share dialog and achievements, 9xx open graph, 1000s mail and 1100s
	 * tweets.
	 */
	static private final int ERROR_READ_PERMISSION_ERROR = 101;
	static private final int ERROR_PUBLISH_PERMISSION_ERROR = 102;
	static private final int FB_LOGIN_MISSING_IOS_6_ACCOUNT = 103;
	static private final int FB_LOGIN_USER_PERMISSION_REVOKED = 104;
	static private final int FB_LOGIN_APP_NOT_ALLOWERD_TO_USE_FB = 105;
	static private final int FB_LOGIN_FIRST_NEEDS_READ_PERMISSION = 106;
	static private final int FB_LOGIN_PERMISSION_DENIED = 107;
	static private final int FB_LOGIN_SUCCESSFUL = 200;
	static private final int FB_LOGIN_FAILED = 201;
	static private final int FB_LOGOUT_SUCCESSFUL = 202;
	static private final int FB_USER_DETAIL_ERROR = 210;
	static private final int FB_USER_DETAIL_SUCCESS = 211;
	static private final int FB_NORMAL_MESSAGE_ERROR = 300;
	static private final int FB_NORMAL_MESSAGE_CANCELLED = 301;
	static private final int FB_NORMAL_MESSAGE_PUBLISHED = 302;
	static private final int FB_AUTO_MESSAGE_ERROR = 303;
	static private final int FB_AUTO_MESSAGE_PUBLISHED = 304;
	static private final int FB_REQUEST_SENDING_ERROR = 500;
	static private final int FB_REQUEST_SENDING_CANCELLED = 501;
	static private final int FB_REQUEST_SENT = 502;
	static private final int FB_SCORE_POSTING_ERROR = 400;
	static private final int FB_SCORE_POSTED = 401;
	static private final int FB_SCORE_DELETE_ERROR = 402;
	static private final int FB_SCORE_DELETED = 403;
	static private final int FB_HIGH_SCORE_GET_ERROR = 404;
	static private final int FB_HIGH_SCORE_SUCCESS = 405;
	static private final int FB_FRIEND_GET_ERROR = 650;
	static private final int FB_FRIEND_GET_SUCCESS = 651;
	static private final int FB_INVALID_IMAGE_FILE = 652;
	static private final int FB_PHOTO_POST_ERROR = 653;
	static private final int FB_PHOTO_POST_SUCCESS = 654;
	static private final int FB_REQUEST_RECEIVE_ALREADY_FETCHED_ERROR = 700;
	static private final int FB_REQUEST_RECEIVE_SESSION_ERROR = 701;
	static private final int FB_INCOMING_REQUEST_ERROR = 702;
	static private final int FB_INCOMING_REQUEST_NEW = 703;
	static private final int FB_NO_NEW_INCOMING_REQUEST = 704;
	static private final int FB_CHALLENGE_RECEIVE = 705;
	static private final int FB_GIFT_RECEIVE = 706;
	static private final int FB_INVITE_RECEIVE = 707;
	static private final int FB_PAGELIKE_ERROR = 600;
	static private final int FB_PAGELIKE_NEGATIVE = 601;
	static private final int FB_PAGELIKE_POSITIVE = 602;
	static private final int FB_ACHIEVEMENT_ERROR = 810;
	static private final int FB_ACHIEVEMENT_SUCCESS = 811;
	static private final int MAIL_SEND_ERROR = 1000;
	static private final int MAIL_SEND_SUCCESS = 1001;
	static private final int MAIL_SEND_CANCLLED = 1002;
	static private final int MAIL_SEND_STORED = 1003;
	static private final int FB_OPEN_GRAPH_ERROR = 900;
	static private final int FB_OPEN_GRAPH_PUBLISHED = 901;
	static private final int FB_SHARE_DIALOG_ERROR = 800;
	static private final int FB_SHARE_DIALOG_SUCCESS = 801;
	static private final int FB_SHARE_DIALOG_CANCELLED = 802;

	static private final int TWIT_SEND = 1100;
	static private final int TWIT_CANCEL = 1101;

	// //////////////////////////////////////////////////////////////////////////////////////////////
	
	static void LogD(String msg) {
		// Debug output appears only when initWithActivity enabled it; LogE below logs
		// unconditionally.
		if (mEnableDebugLogs)
			Log.d(TAG, msg);
	}

	static void LogE(String msg) {
		Log.e(TAG, msg);
	}

	/**
	 * Caches and applies the licence result. The first call only decodes the licence and returns
	 * whether the package name was listed, with no tier test and no dialog; initWithActivity makes
	 * that call with _BASIC. Every later call needs both a listed package and _type >=
	 * requiredType, and on failure shows the warning dialog and returns false. Example: a licence
	 * listing this package with type indie gives _type 2, so a later _BUSINESS (3) request shows
	 * the dialog and is refused.
	 */
	private static boolean isValidPackageName(int requiredType, String callerID) {
		if (testDone) {
			if (testResult && _type >= requiredType) {
				return true;
			} else {
				showAlertDialog(requiredType, callerID);
				return false;
			}
		} else {
			testDone = true;
			testResult = verifyPackageName();
			return testResult;
		}
	}

	/**
	 * Decrypts the licence asset and scans its semicolon-separated entries for this app's package
	 * name and a type entry. For text such as com.x.y;type;indie; the loop sets _type to _INDIE
	 * and reports found when the package is com.x.y, ignoring case. When decryption fails the text
	 * is empty, split yields a single empty entry which is skipped, and the result is false.
	 */
	private static boolean verifyPackageName() {
		boolean found = false;

		final String pkg = mActivity.getPackageName();

		String license = initEncryption();

		String wholeStr = "";

		try {
			// new String uses the platform default charset to turn the decrypted bytes into text;
			// any decryption failure leaves the text empty so the scan below finds nothing.
			wholeStr = new String(decrypt(license));

		} catch (Exception e) {
			Log.e(TAG, "Cannot decrypt licence file. " + e.getLocalizedMessage());
			wholeStr = "";
		}

		// split drops trailing empty strings but keeps empty entries between doubled separators,
		// which the length test below skips.
		String[] ary = wholeStr.split(";");

		int len = ary.length;

		String match = pkg.toLowerCase();

		for (int i = 0; i < len; i++) {

			if (ary[i].length() == 0) {
				continue;
			}

			String dest = ary[i].toLowerCase();

			// A type entry names the tier in the entry that follows it; a name other than the four
			// known ones leaves _type unchanged.
			if (dest.equalsIgnoreCase("type")) {

				String type = ary[i + 1];
				if (type.equalsIgnoreCase("basic")) {
					_type = _BASIC;
				} else if (type.equalsIgnoreCase("indie")) {
					_type = _INDIE;
				} else if (type.equalsIgnoreCase("business")) {
					_type = _BUSINESS;
				} else if (type.equalsIgnoreCase("enterprise")) {
					_type = _ENTERPRISE;
				}

			} else if (match.equalsIgnoreCase(dest)) {
				// Any entry equal to the package name, ignoring case, marks the app as licensed;
				// the loop keeps scanning so a type entry after the name is still read.
				found = true;
			}
		}

		return found;
	}

	/**
	 * Initializes the decryption engine and reads the encrypted licence file. The licence holds the allowed package names and the licence type.
	 */

	private static String initEncryption() {

		// Key and IV are rebuilt from the hex fields on every call, and the cipher is created
		// below; decrypt depends on all three, so this must run before it.
		ivspec = new IvParameterSpec(hexToBytes(iv));
		keyspec = new SecretKeySpec(hexToBytes(SecretKey), "AES");

		String str = "";

		AssetManager mgr = mActivity.getAssets();

		InputStream inputStream = null;

		try {

			// The asset is copied one byte at a time into memory; its content is the hex text that
			// decrypt later converts to bytes.
			inputStream = mgr.open("ezisocial.and");

			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

			try {
				int ch = inputStream.read();
				while (ch != -1) {
					bytestream.write(ch);
					ch = inputStream.read();
				}
				inputStream.close();
			} catch (IOException e) {

				Log.e(TAG, "Cannot Read Licence file. " + e.getLocalizedMessage());
				e.printStackTrace();
			}
			// toString decodes with the default charset. A read error part way keeps the bytes
			// already read; failure to open the asset skips this and leaves str empty, which
			// decrypt rejects with its Empty string exception.
			str = bytestream.toString();

		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "Cannot Read Licence file. " + e.getLocalizedMessage());
		}

		try {
			// AES in CBC mode without padding; if the provider cannot supply it, cipher stays
			// unset, and the exception then raised in decrypt is wrapped and caught by
			// verifyPackageName, which treats the licence as empty.
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			Log.e(TAG, "Cannot verify Licence file. " + e.getLocalizedMessage());
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			Log.e(TAG, "Cannot verify Licence file. " + e.getLocalizedMessage());
		} catch (Throwable e) {
		}

		return str;
	}

	/**
	 * Converts hex text to bytes two characters at a time; null or fewer than two characters give
	 * null, and an odd trailing character is ignored. Example: 7f80 gives {127, -128}, since 0x80
	 * = 128 wraps to -128 in the byte cast. A non-hex pair throws NumberFormatException from
	 * Integer.parseInt.
	 */
	private static byte[] hexToBytes(String str) {
		if (str == null) {
			return null;
		} else if (str.length() < 2) {
			return null;
		} else {
			int len = str.length() / 2;
			byte[] buffer = new byte[len];
			for (int i = 0; i < len; i++) {
				buffer[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
			}
			return buffer;
		}
	}

	/**
	 * Decrypts hex-encoded text with the static key and IV. Null or empty input is rejected before
	 * touching the cipher, and any failure, including an unset cipher, is rethrown as a plain
	 * Exception whose message starts with [decrypt].
	 */
	private static byte[] decrypt(String code) throws Exception {
		if (code == null || code.length() == 0) {
			throw new Exception("Empty string");
		}

		try {
			cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
			// Because the cipher uses NoPadding, the decoded input must be a whole number of
			// 16-byte blocks (32 hex characters each) or doFinal throws, and the output has the
			// same length as the input.
			return cipher.doFinal(hexToBytes(code));
		} catch (Exception e) {
			throw new Exception("[decrypt] " + e.getMessage());
		}
	}

	/**
	 * Builds the dialog on the UI thread because isValidPackageName runs on whatever thread its
	 * caller uses. The message depends on the tier found in the licence and the tier asked for;
	 * with _type 0, or when both tiers are equal, the default not-registered text stays. Equal
	 * tiers reach here only when the package name was not found, because matching tiers pass the
	 * _type >= requiredType test.
	 */
	private static void showAlertDialog(final int requiredtype, final String callerID) {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
				// Setting Dialog Title
				alertDialog.setTitle(Html.fromHtml("<font color='#ff0000'><b>Warning</b></font>"));

				String msg1 = "EziSocial Not Registered : Purchase the plugin first.";

				if (_type == _BASIC) {

					switch (requiredtype) {
					case _INDIE:
						msg1 = "EziSocial plugin purchased is for Free / Non Commercial Use Only.";
						break;
					case _BUSINESS:
						msg1 = "EziSocial plugin purchased is for Free / Non Commercial Use Only.";
						break;
					case _ENTERPRISE:
						msg1 = "EziSocial plugin purchased is for Free / Non Commercial Use Only.";
						break;
					default:
						break;
					}
				} else if (_type == _INDIE) {

					switch (requiredtype) {
					case _BASIC:
						msg1 = "You have not purchased EziSocial.";
						break;
					case _BUSINESS:
						msg1 = "You have purchased EziSocial for indie publishing not Business Developers.";
						break;
					case _ENTERPRISE:
						msg1 = "You have purchased EziSocial for Free / Non Commercial Use Only.";
						break;
					default:
						break;
					}

				} else if (_type == _BUSINESS) {

					switch (requiredtype) {
					case _BASIC:
						msg1 = "You have not purchased EziSocial.";
						break;
					case _INDIE:
						msg1 = "You have purchased EziSocial for Business Developers not Indie publishing.";
						break;
					case _ENTERPRISE:
						msg1 = "You have purchased EziSocial for Free / Non Commercial Use Only.";
						break;
					default:
						break;
					}

				} else if (_type == _ENTERPRISE) {

					switch (requiredtype) {
					case _BASIC:
						msg1 = "You have not purchased EziSocial.";
						break;
					case _INDIE:
						msg1 = "You have purchased EziSocial for Free / Non Commercial Use Only.";
						break;
					case _BUSINESS:
						msg1 = "You have purchased EziSocial for Free / Non Commercial Use Only.";
						break;
					default:
						break;
					}

				}

				// Setting Dialog Message
				alertDialog.setMessage(msg1);

				// The neutral button does nothing itself; pressing an AlertDialog button dismisses
				// the dialog, so Ok just closes it.
				alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
				// Not cancelable: the back key and taps outside do not close it, only the Ok
				// button.
				alertDialog.setCancelable(false);
				alertDialog.show();

			}
		});

	}

	// /////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static void initWithActivity(Activity activity, String appID, boolean enableDebugLogs, Bundle savedInstanceState) {
		// Must run before any other entry point: it stores the activity, debug flag and
		// application ID, takes the engine's renderer view, and creates the UiLifecycleHelper
		// whose statusCallback receives session changes. Its isValidPackageName call is the first
		// one, so it decodes and caches the licence without showing a dialog.
		mActivity = activity;
		
		mEnableDebugLogs = enableDebugLogs;
		mApplicationID = appID;
		mGLSurfaceView = Cocos2dxGLSurfaceView.getInstance();

		// Handles lifecycle events
		uiHelper = new UiLifecycleHelper(mActivity, statusCallback);
		// The helper needs this onCreate and later the paused, resumed and destroyed calls below,
		// plus onActivityResult, to keep the SDK session in step with the activity.
		uiHelper.onCreate(savedInstanceState);
		LogD("Initializing for Android, EziSocial Version = " + _VERSION);
		isValidPackageName(_BASIC, "Initialize EziSocial");
		Settings.setPlatformCompatibilityEnabled(true);
	}

	/**
	 * Forward from the host activity's onDestroy; uiHelper only exists after initWithActivity, as
	 * with the pause and resume hooks.
	 */
	public static void applicationDestroyed() {
		uiHelper.onDestroy();
	}

	public static void applicationPaused() {
		uiHelper.onPause();
	}

	/**
	 * Forward from onResume. Besides the helper, it logs app activation when
	 * setLoggingActiveness(true) was called, runs a page-like check armed by openFacebookPage, and
	 * checks incoming requests when that was enabled and a session is open.
	 */
	public static void applicationResumed() {
		uiHelper.onResume();

		if (mLogActiveness && mActivity != null) {
			AppEventsLogger.activateApp(mActivity);
		}

		if (mCheckFacebookLikeStatusOnApplicationResumed) {
			// Cleared before the check so the like status is fetched once per openFacebookPage
			// call, not on every later resume.
			mCheckFacebookLikeStatusOnApplicationResumed = false;

			if (mPageIDToCheck != null) {
				checkIfUserLikeFacebookPage(mFBPageLikeCallback, mPageIDToCheck);
			}
		}

		if (mCheckIncomingRequestsWhenApplicationBecomeActive) {
			// Only an opened session triggers the check; the flag records whether this resume
			// could check or had to skip.
			if (isFacebookSessionActive(0)) {
				mWasAbleToCheckWhenApplicationBecomeActive = true;
				checkAnyIncomingRequest();
			} else {
				mWasAbleToCheckWhenApplicationBecomeActive = false;
			}
		}
	}

	/**
	 * True once initWithActivity stored an activity; it does not tell whether that activity is
	 * still running.
	 */
	private static boolean isAcitvityLive() {
		return mActivity != null;
	}

	/**
	 * Reports connectivity: first whether any network interface is in the CONNECTED state, then,
	 * when a host is given and a network is up, whether an HTTP GET connection to that host opens.
	 * Example: a null or empty host returns the interface result without any request; a host that
	 * refuses or takes over 3.5 s to connect returns false.
	 */
	private static boolean androidNetworkStatus(long callbackAddress, String host) {
		boolean connected = false;

		ConnectivityManager connectivity = (ConnectivityManager) mActivity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();

			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						connected = true;
						break;
					}
				}
			}
		}

		if (host == null || host.equalsIgnoreCase("") || !connected) {
			return connected;
		}

		// A network is up, now check that the given host can be reached
		try {
			// The scheme is prefixed here, so host must be a bare name without one.
			HttpURLConnection connection = (HttpURLConnection) new URL("http://" + host).openConnection();
			connection.setReadTimeout(30000);
			connection.setConnectTimeout(3500);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.connect();
			// Success means only that the connection opened; the response code is never read, so
			// an HTTP error status still counts as reachable.
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Requires the _BUSINESS tier and an open session; the logger is created on first use and
	 * shared with the value variant below.
	 */
	private static void logEvent(String eventName) {
		if (isCorruptSessionAll(_BUSINESS, "Log Events"))
			return;
		if (mAppLogger == null) {
			mAppLogger = AppEventsLogger.newLogger(mActivity);
		}
		mAppLogger.logEvent(eventName);
		LogD("Logged a event with name = " + eventName);
	}

	private static void logEventForValue(String eventName, double value) {
		if (isCorruptSessionAll(_BUSINESS, "Log event with value"))
			return;
		if (mAppLogger == null) {
			mAppLogger = AppEventsLogger.newLogger(mActivity);
		}
		mAppLogger.logEvent(eventName, value);
		LogD("Logged a event with name = " + eventName + " for value = " + value);
	}

	/**
	 * Expects an ISO 4217 code such as USD; Currency.getInstance throws IllegalArgumentException
	 * for an unknown code. BigDecimal.valueOf uses the double's shortest decimal form, so 0.99 is
	 * logged as 0.99 rather than its binary expansion. A fresh logger is created for each
	 * purchase.
	 */
	private static void logPurchase(String currency, double amount) {
		if (isCorruptSessionAll(_BUSINESS, "Log Purchase"))
			return;
		AppEventsLogger.newLogger(mActivity).logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency));
		LogD("Logged a purchase... of value = " + amount + " for currency = " + currency);
	}

	/**
	 * Only sets the flag; the activation event itself is logged in applicationResumed on later
	 * resumes.
	 */
	private static void setLoggingActiveness(boolean activeness) {
		if (isCorruptSessionAll(_BUSINESS, "Log activeness"))
			return;
		mLogActiveness = activeness;
		LogD("App logging activeness = " + activeness);
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private static final int delayTime = 3000;
	/**
	 * Overlay removal runs delayTime (3000 ms) after the watermark appears; addWaterMark replaces
	 * this handler on the UI thread, and mView holds the overlay currently shown, or null.
	 */
	static Handler myHandler = new Handler();
	static ImageView mView = null;

	/**
	 * Removes the current overlay from the activity's decor view and forgets it; runs on the UI
	 * thread through myHandler.
	 */
	static Runnable closeControls = new Runnable() {

		@Override
		public void run() {

			if (mActivity != null && mView != null) {
				((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mView);
			}

			mView = null;
		}
	};

	/**
	 * Shows an image overlay in the top-left corner for three seconds; statusCallback calls it
	 * after each successful login. Repeated calls keep a single overlay: the pending removal is
	 * cancelled, the old view removed and the timer restarted with a new view.
	 */
	private static void addWaterMark() {

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Cancel on the old handler first; otherwise its pending closeControls would later
				// remove the new overlay, because it acts on whatever mView holds.
				myHandler.removeCallbacks(closeControls);

				if (mView != null) {
					((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mView);
				}

				// Created on the UI thread, so the delayed closeControls runs where view changes
				// are allowed.
				myHandler = new Handler();

				mView = new ImageView(mActivity);

				Bitmap bmp = getBitmapFromAsset("EziSocial.android");

				if (bmp == null) {
					// Fallback asset when the first image is absent or cannot be decoded.
					bmp = getBitmapFromAsset("EziSocial.ios");
				}

				mView.setImageBitmap(bmp);

				FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

				layout.gravity = Gravity.TOP | Gravity.LEFT;
				mView.setLayoutParams(layout);

				((ViewGroup) mActivity.getWindow().getDecorView()).addView(mView);

				myHandler.postDelayed(closeControls, delayTime);
			}
		});
	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	static Bitmap getBitmapFromAsset(String strName) {
		// Loads an asset image through the shared activity; an asset that cannot be opened leaves
		// the stream null, and callers such as postPhoto treat a null bitmap as not found.
		AssetManager assetManager = mActivity.getAssets();

		InputStream istr = null;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
		}

		bitmap = BitmapFactory.decodeStream(istr);
		return bitmap;
	}

	/**
	 * Same lookup with an explicit context; the IOException from a missing asset is swallowed and
	 * null is returned.
	 */
	private static Bitmap getBitmapFromAsset(Context context, String strName) {
		AssetManager assetManager = context.getAssets();

		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(assetManager.open(strName));
		} catch (IOException e) {
		}

		return bitmap;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	static int sizeOf(Bitmap data) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
			return data.getRowBytes() * data.getHeight();
		} else {
			return data.getByteCount();
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	static native void nativeShareDialogComplete(long callbackAddress, final int error, final String errorMessage);

	/**
	 * Implemented in the engine's native library. Each takes the callback address the native
	 * caller supplied plus a result code from the constants above; the calls in this class are
	 * mostly posted through mGLSurfaceView.queueEvent so they run on the renderer thread.
	 */
	static native void nativeFacebookRequestReceived(long callbackAddress, int type, String requestFrom, String requestTo, String subType, String requestID, String fbID, String icon, String userData);

	static native void nativeFBSessionRequestComplete(long callbackAddress, final int error, final String errorMessage, final String userID);

	static native void nativeAchievementCallback(long callbackAddress, int error, final String errorMessage);

	static native void nativeFBOGRequestComplete(long callbackAddress, int error, final String errorMessage);

	static native void nativeFBUserDetailsRequestComplete(long callbackAddress, final int error, final String errorMessage, final String userDetails);

	static native void nativeFBMessageRequestComplete(long callbackAddress, final int error, final String status);

	static native void nativeFBHighScoreRequestComplete(long callbackAddress, final int error, final String errorMessage, final String score);

	static native void nativeFBFriendsRequestComplete(long callbackAddress, final int error, final String errorMessage, final String friends);

	static native void nativeRequestSentCallback(long callbackAddress, final int error, final String errorMessage, final String requestID);

	static native void nativeIncomingRequestCallback(long callbackAddress, final int error, final String errorMessage, final String requests);

	static native void nativePhotoPostCallback(long callbackAddress, final int error, final String errorMessage);

	static native void nativeFBPageLikeRequestComplete(long callbackAddress, int error, final String errorMessage);

	private static native void nativeSendMailRequestComplete(long callbackAddress, int error);

	// /////////////////////////////////////////////////////////////////////////////////////////

	public static void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Must be forwarded from the host activity. The result goes to three consumers in order:
		// uiHelper with a FacebookDialog callback for share-dialog results, the active session so
		// it can finish a pending permission request, and the request-code dispatch below, which
		// replays a deferred call after RESULT_OK or reports a permission error to the saved
		// callback.
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
				// Share-dialog failures always report FB_SHARE_DIALOG_ERROR with a fixed text; the
				// exception is only logged.
				LogE("Error: in Share Dialog. Exception = " + error);

				if (error != null) {
					LogD("Error Message = " + error.getMessage());
				} else {
					LogD("NO EXCEPTION");
				}

				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {
						nativeShareDialogComplete(mShareDialogCallbackAddress, FB_SHARE_DIALOG_ERROR, "Share Dialog Error");
					}
				});
			}

			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
				LogD("Share Dialog Executed Successfully.");

				// The completion gesture decides between cancel and success; when data is null or
				// holds no gesture, the value is not cancel and the share counts as successful.
				String completionGesture = "";

				if (data != null) {
					Iterator<String> iter = data.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						LogD("[" + key + "=" + data.get(key) + "]");
					}

					String postId = FacebookDialog.getNativeDialogPostId(data);
					LogD("Post ID = " + postId);

					completionGesture = FacebookDialog.getNativeDialogCompletionGesture(data);
					LogD("Completion Gesture = " + completionGesture);

				}

				if ("cancel".equals(completionGesture)) {
					LogD("User click on cancel Share Dialog");

					mGLSurfaceView.queueEvent(new Runnable() {

						@Override
						public void run() {
							nativeShareDialogComplete(mShareDialogCallbackAddress, FB_SHARE_DIALOG_CANCELLED, "User Cancelled Share Dialog");
						}
					});
					return;
				}

				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {
						nativeShareDialogComplete(mShareDialogCallbackAddress, FB_SHARE_DIALOG_SUCCESS, "Share Dialog Successfully Completedn");
					}
				});
			}
		});

		// The session handles the result before the dispatch below, so the replayed calls run
		// after it has processed the permission prompt's outcome.
		if (mActivity != null) {
			Session.getActiveSession().onActivityResult(mActivity, requestCode, resultCode, data);
		}

		// Replays postScore with the score and callback saved when the publish prompt was shown.
		if (requestCode == REAUTH_PUBLISH_SCORE_CODE) {

			LogD("This is authorization of post score publish permission. Lets post the score now.");

			if (resultCode == Activity.RESULT_OK) {
				postScore(mFBPostScoreCallback, mScore);
			} else {
				LogD("User denied using publish actions to post score.");
				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {
						nativeFBMessageRequestComplete(mFBPostScoreCallback, ERROR_PUBLISH_PERMISSION_ERROR, "Score Posting error... No Publish Permission");
					}
				});

			}
		} else if (requestCode == REAUTH_RESET_SCORE_CODE) {
			// Delete-score replays share mFBPostScoreCallback with score posting, so the latest of
			// the two calls decides the address.
			LogD("This is authorization of delete score publish permission. Lets delete the score now.");

			if (resultCode == Activity.RESULT_OK) {
				deleteScore(mFBPostScoreCallback);
			} else {
				LogD("User denied using publish actions to delete his score.");
				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {
						nativeFBMessageRequestComplete(mFBPostScoreCallback, ERROR_PUBLISH_PERMISSION_ERROR, "Score Delete error... No Publish Permission");
					}
				});
			}
		} else if (requestCode == REAUTH_POST_PHOTO_CODE) {
			// Arguments come back from the bundle saved by postPhoto under the keys imagePath and
			// message.
			if (resultCode == Activity.RESULT_OK) {
				postPhoto(mFBPostPhotoCallback, mPostPhotoParams.getString("imagePath"), mPostPhotoParams.getString("message"));
			} else {
				LogD("User denied using publish actions for posting image.");
				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {
						nativePhotoPostCallback(mFBPostPhotoCallback, ERROR_PUBLISH_PERMISSION_ERROR, "Posting Image error...");
					}
				});
			}
		} else if (requestCode == REAUTH_PUBLISH_MESSAGE_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// Replays the direct wall post with the six fields autoPostMessageOnWall stored.
				autoPostMessageOnWall(mFBAutoPostCallback, mAutoPostParams.getString("name"), mAutoPostParams.getString("caption"), mAutoPostParams.getString("message"),
						mAutoPostParams.getString("description"), mAutoPostParams.getString("picture"), mAutoPostParams.getString("link"));
			} else {
				LogD("User denied using publish actions for auto publish message.");
				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {
						nativeFBMessageRequestComplete(mFBAutoPostCallback, ERROR_PUBLISH_PERMISSION_ERROR, "Auto Posting error...");
					}
				});
			}
		} else if (requestCode == REAUTH_POST_ACHIEVEMENT_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// Uses the URL saved in the static _achievementURL by postAchievement.
				postAchievement(mFBAchievementCallback, _achievementURL);
			} else {
				LogD("User denied using publish actions for publishing achievement.");
				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {
						nativeAchievementCallback(mFBAchievementCallback, ERROR_PUBLISH_PERMISSION_ERROR, "Error Posting Achievement...");
					}
				});
			}
		} else if (requestCode == REAUTH_POST_OG_ACTION_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				publishOGStory(mFBOGActionCallback, mOGActionParams.getString("serverAddress"), mOGActionParams.getString("namespace"), mOGActionParams.getString("objectType"),
						mOGActionParams.getString("actionType"), mOGActionParams.getString("title"), mOGActionParams.getString("imgAddress"), mOGActionParams.getString("description"),
						mOGActionParams.getString("body"));
			} else {

				// On refusal the saved open-graph arguments are dropped; on success they are read
				// back by key for publishOGStory.
				mOGActionParams = null;
				LogD("User denied using publish actions for publish open graph story.");
				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {
						nativeFBOGRequestComplete(mFBOGActionCallback, ERROR_PUBLISH_PERMISSION_ERROR, "User denied publish actions for Bypass Posting");
					}
				});
			}
		} else if (requestCode == REAUTH_POST_OG_ACTION_FOR_PROFILE_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				publishOGStoryWithUser(mFBOGActionCallback, mOGActionForProfileParams.getString("friendProfileID"), mOGActionForProfileParams.getString("appNameSpace"),
						mOGActionForProfileParams.getString("actionType"));
			} else {

				mOGActionForProfileParams = null;
				LogD("User denied using publish actions for publish open graph story.");
				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {
						nativeFBOGRequestComplete(mFBOGActionCallback, ERROR_PUBLISH_PERMISSION_ERROR, "User denied publish actions for Bypass Posting");
					}
				});
			}
		} else if (requestCode == REAUTH_FRIEND_PERMISSION_CODE) {
			// Friend-list prompt: the decision rests first on whether user_friends is now granted,
			// then on the result code. When granted and RESULT_OK, the replayed getFriends uses
			// the saved filter with from 0 and count 40, which becomes LIMIT 40 OFFSET 0 in its
			// query.
			LogD("This is authorization of friend list permission.");

			LogD("Result Code = " + resultCode);
			LogD("Data = " + data);

			boolean permissionGranted = Session.getActiveSession().isPermissionGranted("user_friends");

			if (!permissionGranted) {
				mFriendPermissionCallback = 0;
				LogD("User denied using friend list permssion.");
				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {
						nativeFBFriendsRequestComplete(mFriendPermissionCallback, ERROR_READ_PERMISSION_ERROR, "User denied using friend list permssion.", "");
					}
				});

				return;
			}

			Bundle extras = data.getExtras();

			// The intent extras are dumped through LogE, so they appear even with debug logs off.
			if (extras != null) {
				Iterator<String> iter = extras.keySet().iterator();

				LogE("Dumping Intent start");

				while (iter.hasNext()) {
					String key = iter.next();
					LogE("[" + key + "=" + extras.get(key) + "]");
				}

				LogE("Dumping Intent end");
			}

			if (resultCode == Activity.RESULT_OK) {
				LogD("User allowed to use friend list permssion.");
				getFriends(mFriendPermissionCallback, mFriendSearchType, 0, 40);
			} else {
				LogD("User denied using friend list permssion.");
				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {
						nativeFBFriendsRequestComplete(mFriendPermissionCallback, ERROR_READ_PERMISSION_ERROR, "User denied using friend list permssion.", "");
					}
				});
			}

		} else if (requestCode == REAUTH_ACTIVITY_CODE) {
			// Shared by requestUserID and the email prompt in getUserDetails. The replay passes
			// forcefull false, so a user who still withholds email gets details without email
			// instead of a second prompt.
			LogD("This is authorization of email results. Let's fetch the email ID");

			LogD("Result Code = " + resultCode);
			LogD("Data = " + data);

			if (resultCode == Activity.RESULT_OK) {
				LogD("User allowed to use the email ID.");
				getUserDetails(mUserDetailCallback, false);
			} else {
				LogD("User denied using email ID.");
				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {
						nativeFBUserDetailsRequestComplete(mUserDetailCallback, ERROR_READ_PERMISSION_ERROR, "User denied using email ID.", "");
					}
				});
			}
		}
	}

	/**
	 * Deletes an app request by its Graph ID with an HTTP DELETE. Nothing is reported to native
	 * code; errors go to LogE and the result only to debug logs. Without an active session it
	 * returns at once.
	 */
	static void deleteRequest(final String requestId) {
		if (mEnableDebugLogs) {
			Log.v(TAG, "Trying to delete request ID = " + requestId);
		}

		Session activeSession = Session.getActiveSession();

		if (activeSession == null) {
			return;
		}

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The session is looked up again on the UI thread rather than reusing
				// activeSession.
				new Request(Session.getActiveSession(), requestId, null, HttpMethod.DELETE, new Request.Callback() {

					@Override
					public void onCompleted(final Response response) {
						mGLSurfaceView.queueEvent(new Runnable() {

							@Override
							public void run() {
								if (response != null) {
									FacebookRequestError error = response.getError();

									if (error != null) {
										String str = "Error in delete request: " + error.getLocalizedMessage();
										LogE(str);
										return;
									} else {

										GraphObject object = response.getGraphObject();

										if (object != null) {
											if (mEnableDebugLogs) {
												Log.v(TAG, "graphObject = " + object);
											}

											JSONObject obj = object.getInnerJSONObject();

											if (mEnableDebugLogs) {
												Log.v(TAG, "jsonObject = " + obj);
											}

											if (mEnableDebugLogs) {
												Log.i(TAG, "Result = " + obj.opt("result"));
											}
										}
									}
								} else {
									LogE("Response is NULL for request deletion.");
									return;
								}
							}
						});
					}
				}).executeAsync();
			}
		});
	}

	static UiLifecycleHelper uiHelper;

	/**
	 * Answers whether the SDK can present the native share dialog, which is how this class judges
	 * the Facebook app usable; a failed _BASIC guard, including when no session is open, yields
	 * false.
	 */
	private static boolean isFacebookAppInstalled(long callbackAddress) {

		if (isCorruptSessionAll(_BASIC, "is Facebook App installed"))
			return false;

		return FacebookDialog.canPresentShareDialog(mActivity.getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
	}

	/**
	 * Fetches one app request by ID and hands its title, type, custom data and icon to native
	 * code. The message field is parsed as JSON for a title, and the data field as JSON for
	 * requestType, data and icon. A missing or closed session reports FB_INCOMING_REQUEST_ERROR at
	 * once; a Graph error is only logged.
	 */
	private static void processRequestID(final long callbackAddress, final String inRequestID) {
		if (mEnableDebugLogs)
			Log.i(TAG, "Processing Request ID = " + inRequestID);

		final Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			mGLSurfaceView.queueEvent(new Runnable() {

				@Override
				public void run() {
					nativeIncomingRequestCallback(callbackAddress, FB_INCOMING_REQUEST_ERROR, "Session Error while fetching new incoming requests", "");
				}
			});

			return;
		}

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final String requestID = inRequestID;

				if (mEnableDebugLogs)
					Log.d(TAG, "Processing request " + requestID);

				Request request = new Request(session, requestID, null, null, new Request.Callback() {

					@Override
					public void onCompleted(Response response) {
						// The response is read on the callback thread and parsed on the renderer
						// thread, so only these captured values cross over.
						final GraphObject go = response.getGraphObject();
						final FacebookRequestError error = response.getError();

						mGLSurfaceView.queueEvent(new Runnable() {

							@Override
							public void run() {

								if (error != null) {
									if (mEnableDebugLogs)
										Log.e(TAG, "Error getting request info: " + error.getErrorMessage());

								} else {
									if (mEnableDebugLogs)
										Log.d(TAG, "Got request: " + go.toString());

									JSONObject data = go.getInnerJSONObject();

									String message = data.optString("message");
									String from = data.optString("from");
									String to = data.optString("to");

									Log.d(TAG, "JSON Data = " + data);

									if (message != null && from != null && to != null) {
										String recipient = to;

										int requestType = EziSocialManager.REQUEST_CUSTOM;

										String customData = "";

										String icon = "";

										String title = "";
										try {
											// A plain-text message is not JSON, so this throws,
											// the stack trace is printed and the title stays
											// empty.
											JSONObject obj = new JSONObject(message);

											String key = "title";
											if (obj != null && !obj.isNull(key)) {
												title = obj.getString(key);
												Log.d(TAG, "Got title: " + title);
											}
										} catch (JSONException e1) {
											e1.printStackTrace();
										}

										// requestType is read first with getInt; if it is missing
										// or not a number the exception skips the data and icon
										// lookups too, leaving REQUEST_CUSTOM and empty strings.
										try {										
											JSONObject obj = new JSONObject(data.getString("data"));										
											if (obj != null) {
												String key = "requestType";
												requestType = obj.getInt(key);

												key = "data";
												if (obj.has(key) && !obj.isNull(key)) {
													LogD("Its not null");
													customData = obj.getString(key);
												}

												key = "icon";
												if (obj.has(key) && !obj.isNull(key)) {
													icon = obj.getString(key);
												}
											}

										} catch (JSONException e) {
											if (mEnableDebugLogs) {
												LogE("Error getting request type while parseing request data " + e);
											}
										}

										if (mEnableDebugLogs)
											Log.d(TAG, "Got message: " + message);

										nativeFacebookRequestReceived(callbackAddress, FB_INCOMING_REQUEST_ERROR, from, recipient, "" + requestType, title, "", customData, icon);
									} else {
										nativeIncomingRequestCallback(callbackAddress, FB_INCOMING_REQUEST_ERROR, "Unable to get request details", "");
									}
								}
							}
						});
					}
				});

				// A batch of one; the single callback above receives the result.
				Request.executeBatchAsync(request);
			}

		});
	}

	/**
	 * Asks for the user_relationships read permission on the UI thread and stores the callback;
	 * when the prompt returns, onActivityResult's REAUTH_ACTIVITY_CODE branch fetches user details
	 * for that address.
	 */
	static void requestUserID(final long callbackAddress) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Session.getActiveSession().requestNewReadPermissions(new Session.NewPermissionsRequest(mActivity, "user_relationships")
						.setRequestCode(EziSocialManager.REAUTH_ACTIVITY_CODE));
				mUserDetailCallback = callbackAddress;
			}
		});
	}

	// ////////////////////////////////////////////////////////////////////////////////////////

	private static Bundle mAutoPostParams = null;
	/**
	 * Arguments of a publish call deferred for a permission prompt, with mAutoPostParams above;
	 * onActivityResult reads them back by key. Only the latest deferred call of each kind is kept,
	 * since each prompt replaces the bundle.
	 */
	private static Bundle mPostPhotoParams = null;

	/**
	 * Deferred open-graph arguments for publishOGStory and publishOGStoryWithUser; cleared when
	 * the user refuses the prompt.
	 */
	private static Bundle mOGActionParams = null;
	private static Bundle mOGActionForProfileParams = null;

	/**
	 * Native address of a login in progress, set in loginWithFacebook's status callback; 0 means
	 * none is pending. statusCallback reports the outcome to it and resets it, so one login is
	 * reported once.
	 */
	private static long fbSessionCallback = 0;
	private static long mFBPageLikeCallback = 0;
	/**
	 * Resume-time incoming-request check: the second flag enables it, the first records whether
	 * the last resume had an open session to run it.
	 */
	static boolean mWasAbleToCheckWhenApplicationBecomeActive = false;
	static boolean mCheckIncomingRequestsWhenApplicationBecomeActive = false;
	/**
	 * Armed by openFacebookPage together with the page ID and callback, consumed once by
	 * applicationResumed.
	 */
	private static boolean mCheckFacebookLikeStatusOnApplicationResumed = false;
	/**
	 * Set through setLoggingActiveness; when true, every resume logs an app activation.
	 */
	private static boolean mLogActiveness = false;
	private static String mPageIDToCheck = null;

	/**
	 * Callbacks of deferred publish calls, each replayed or failed from onActivityResult according
	 * to its request code.
	 */
	static long mFBPostScoreCallback = 0;
	static long mFBAutoPostCallback = 0;
	private static long mFBPostPhotoCallback = 0;
	static long mFBAchievementCallback = 0;
	static long mFBOGActionCallback = 0;

	/**
	 * Score saved for a deferred postScore; kept as a double but posted truncated to an int.
	 */
	private static double mScore = 0.0;
	private static String _achievementURL = "";

	/**
	 * Opens a Facebook page in the Facebook app when one can handle the page intent, otherwise in
	 * the browser. With the check flag set it also arms applicationResumed to run
	 * checkIfUserLikeFacebookPage once the user returns, with this page ID and callback.
	 */
	private static void openFacebookPage(long callbackAddress, final String pageId, boolean checkFacebookLikeStatusOnApplicationResumed) {

		if (isCorruptSessionAll(_BASIC, "Open facebook page"))
			return;

		LogD("Opening Facebook page => http://www.facebook.com/" + pageId);
		LogD("Will check if user has like the page on returning back = " + checkFacebookLikeStatusOnApplicationResumed);
		mCheckFacebookLikeStatusOnApplicationResumed = checkFacebookLikeStatusOnApplicationResumed;

		if (checkFacebookLikeStatusOnApplicationResumed) {
			mPageIDToCheck = pageId;
			mFBPageLikeCallback = callbackAddress;
		}

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// This first intent only probes whether any activity resolves the app's page
				// scheme; the intent actually started is built on the next line from that answer.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
				ResolveInfo info = mActivity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

				intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info == null ? "http://www.facebook.com/" + pageId : "fb://page/" + pageId));
				mActivity.startActivity(intent);
			}
		});

	}

	/**
	 * Asks Graph for the user's likes, filtered to one page when an ID is given. No data or an
	 * empty list reports FB_PAGELIKE_NEGATIVE; with an empty ID any like at all counts as
	 * positive; otherwise the list is scanned for an entry whose id equals the page ID ignoring
	 * case. Needs the _INDIE tier and an open session.
	 */
	private static void checkIfUserLikeFacebookPage(final long callbackAddress, final String pageIDToCheck) {
		if (isCorruptSessionAll(_INDIE, "Check if user liked the page"))
			return;

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Request request = (pageIDToCheck.length() > 0) ? Request.newGraphPathRequest(Session.getActiveSession(), "me/likes/" + pageIDToCheck, null)
						: Request.newGraphPathRequest(Session.getActiveSession(), "me/likes", null);
				request.setCallback(new Request.Callback() {

					@Override
					public void onCompleted(final Response response) {
						mGLSurfaceView.queueEvent(new Runnable() {

							@Override
							public void run() {
								if (response != null) {
									FacebookRequestError error = response.getError();

									if (error != null) {
										LogD("Error : Check Page Like Status" + error.getLocalizedMessage());

										nativeFBPageLikeRequestComplete(callbackAddress, FB_PAGELIKE_ERROR, "Error : Check Page Like Status :" + error.getLocalizedMessage());
										return;
									} else {
										GraphObject object = response.getGraphObject();

										if (object != null) {
											JSONArray responseListJason = object.getInnerJSONObject().optJSONArray("data");

											if (responseListJason == null) {

												LogD("Page List is null");
												nativeFBPageLikeRequestComplete(callbackAddress, FB_PAGELIKE_NEGATIVE, "User has not liked the page.");
												return;
											}

											int length = responseListJason.length();

											if (length <= 0) {
												nativeFBPageLikeRequestComplete(callbackAddress, FB_PAGELIKE_NEGATIVE, "User has not liked the page.");
												return;
											} else if (pageIDToCheck == null || pageIDToCheck.length() <= 0) {
												nativeFBPageLikeRequestComplete(callbackAddress, FB_PAGELIKE_POSITIVE, "User has liked the page.");
												return;
											} else {
												for (int i = 0; i < length; i++) {
													JSONObject jsonObj = null;
													try {
														jsonObj = responseListJason.getJSONObject(i);
														// An entry lacking id or name throws JSONException,
														// which is reported as FB_PAGELIKE_ERROR.
														String pageId = jsonObj.get("id").toString();
														LogD("id = " + pageId);
														String name = jsonObj.get("name").toString();
														LogD("name = " + name);

														if (pageId.equalsIgnoreCase(pageIDToCheck)) {
															nativeFBPageLikeRequestComplete(callbackAddress, FB_PAGELIKE_POSITIVE, "User has liked the page.");
															return;
														}

													} catch (JSONException e) {
														nativeFBPageLikeRequestComplete(callbackAddress, FB_PAGELIKE_ERROR, "User has like status." + e.getLocalizedMessage());
														e.printStackTrace();
													}
												}

												if (mEnableDebugLogs) {
													Log.d(TAG, "User has not like the page.");
												}

												nativeFBPageLikeRequestComplete(callbackAddress, FB_PAGELIKE_NEGATIVE, "User has not liked the page.");
												return;
											}
										}
									}
								} else {
									nativeFBPageLikeRequestComplete(callbackAddress, FB_PAGELIKE_ERROR, "Response is NULL for achievement post.");
									return;
								}
							}
						});
					}
				});

				request.executeAsync();
			}
		});

	}

	private static void setRequestReceiveCallbackAddress(long callbackAddress) {
		mRequestRecieveCallbackAddress = callbackAddress;
	}

	/**
	 * Needs the _BUSINESS tier but no session, since the check itself happens later in
	 * applicationResumed.
	 */
	private static void setCheckIncomingRequestsWhenApplicationBecomeActive(boolean check) {
		if (!isValidPackageName(_BUSINESS, "Check Incoming Requests"))
			return;

		if (check) {
			LogD("Auto checking incoming request on app launch is now active.");
		} else {
			LogD("Auto checking incoming request on app launch is now disabled.");
		}

		mCheckIncomingRequestsWhenApplicationBecomeActive = check;
	}

	/**
	 * Session state listener given to UiLifecycleHelper. Without an exception, each change with a
	 * session starts a /me request; its error path asks again for email and user_friends, its
	 * success path reports the user ID to a pending login, clears it, shows the watermark and
	 * checks incoming requests when a receive callback is set. The block at the end then reports
	 * failed logins.
	 */
	private static Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(final Session session, final SessionState state, final Exception exception) {
			LogD("Facebook Session Callback => session = " + session + " State = " + state + " exception = " + exception);

			// With an exception, the only action here is printing the stack when it has no
			// message; the failure is reported by the pending-login block further down.
			if (exception != null && exception.toString() != null && exception.toString().length() > 0) {
				Exception e = exception;
				String message = e.getMessage();

				if (message == null) {
					e.printStackTrace();
				}
			} else {
				if (session == null) {
					return;
				}

				mActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Same read permissions loginWithFacebook asks for, requested again when
						// /me fails.
						final List<String> requestedPerms = Arrays.asList("email", "user_friends");

						if (session == null) {
							return;
						}

						Request meRequest = Request.newMeRequest(session, new Request.GraphUserCallback() {

							@Override
							public void onCompleted(final GraphUser user, final Response response) {
								mGLSurfaceView.queueEvent(new Runnable() {

									@Override
									public void run() {
										if (response != null) {
											FacebookRequestError error = response.getError();
											if (error != null) {
												String errorMessage = "Cannot get user details";
												if (error.getErrorUserMessage() != null && error.getErrorUserMessage().length() > 0) {
													errorMessage = error.getErrorUserMessage();
												}
												// A failed /me triggers a new read-permission prompt
												// on the same session before the failure is
												// reported.
												session.requestNewReadPermissions(new Session.NewPermissionsRequest(mActivity, requestedPerms));
												if (fbSessionCallback != 0) {
													nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_FAILED,  errorMessage, "Failed to Login!");
												}
												return;
											} else {
												if (mEnableDebugLogs)
													Log.i(TAG, "Facebook user = " + user.getFirstName() + " " + user.getLastName() + " ID = " + user.getId());

												if (fbSessionCallback != 0)
													nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_SUCCESSFUL, user.getId(), "Success to Login!");

												// Zeroed after reporting so later /me results from
												// other state changes do not report a second login.
												fbSessionCallback = 0;

												try {

													EziSocialManager.addWaterMark();

													LogD("Incoming Request Receive Call Back = " + mRequestRecieveCallbackAddress);
													// Incoming requests are checked after login only
													// when native code registered a receive callback.
													if (mRequestRecieveCallbackAddress != 0) {

														if (mEnableDebugLogs)
															Log.i(TAG, "Checking incoming request in aplication open!");

														checkAnyIncomingRequest();
													}

												} catch (Exception ex) {
													LogE("Exception caught while checking for new incoming request.");
												}

											}
										} else {
											String errorMessage = "Permission denied";

											session.requestNewReadPermissions(new Session.NewPermissionsRequest(mActivity, requestedPerms));

											nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_FAILED, errorMessage, "Failed to Login!");

											return;
										}
									}
								});
							}
						});
						meRequest.executeAsync();
					}
				});

				if (mEnableDebugLogs) {

					if (state.isOpened())
						Log.i(TAG, "Facebook session opened");
					else if (state.isClosed())
						Log.i(TAG, "Facebook session closed");
					if (exception != null && exception.toString() != null && exception.toString().length() > 0) {
						Log.d(TAG, "Exception in Facebook session callback: " + exception.toString());
					} else {
						Log.d(TAG, "Facebook State: " + state);
					}
				}
			}

			// Runs before any /me result can arrive, so it sees the login still pending. An opened
			// state returns here and leaves fbSessionCallback set for the /me result to report
			// success; any other state is classified and reported below, and the address is
			// cleared.
			if (fbSessionCallback != 0) {

				mAppLogger = AppEventsLogger.newLogger(mActivity);

				if (state.isOpened())
					return;

				// Copied into a final local because the field is zeroed at the end of this block,
				// before the queued runnable runs.
				final long callback = fbSessionCallback;

				mGLSurfaceView.queueEvent(new Runnable() {

					@Override
					public void run() {

						String errorMessage = "Unknown";

						if (exception != null && exception.toString() != null && exception.toString().length() > 0) {
							Exception e = exception;
							errorMessage = e.getMessage();

							if (errorMessage == null) {
								errorMessage = e.toString();
								e.printStackTrace();
							}

							String bundryCondition1 = "Failed to load";
							// Failure text is classified by substring; a message containing failed
							// to load in any case is reported as no internet, and anything
							// unmatched falls through to FB_LOGIN_FAILED with the original message
							// appended.
							if (errorMessage.toLowerCase(Locale.ENGLISH).contains(bundryCondition1.toLowerCase(Locale.ENGLISH))) {
								nativeFBSessionRequestComplete(callback, FB_LOGIN_FAILED, "No Internet! Connect to Internet and try again.", "");
							} else if (errorMessage.toLowerCase(Locale.ENGLISH).contains("iOS 6")) {
								nativeFBSessionRequestComplete(callback, FB_LOGIN_MISSING_IOS_6_ACCOUNT, "Missing IOS 6 Account", "");
							} else if (errorMessage.contains("revoke")) {
								nativeFBSessionRequestComplete(callback, FB_LOGIN_USER_PERMISSION_REVOKED, "User Permission revoked", "");
							} else if (errorMessage.toLowerCase(Locale.ENGLISH).contains("following permissions from FB")) {
								nativeFBSessionRequestComplete(callback, FB_LOGIN_FIRST_NEEDS_READ_PERMISSION, "First needs read permission", "");
							} else {
								nativeFBSessionRequestComplete(callback, FB_LOGIN_FAILED, "Permission denied"+errorMessage, "Failed to Login!");
							}
							return;

						} else {

							String bundryCondition1 = "Failed to load";

							if (errorMessage.contains(bundryCondition1)) {
								nativeFBSessionRequestComplete(callback, FB_LOGIN_FAILED, "No Internet! Connect to Internet and try again.", "");
							} else if (session != null && !session.isOpened() && !session.isClosed() && state == SessionState.CLOSED_LOGIN_FAILED) {
								nativeFBSessionRequestComplete(callback, FB_LOGIN_FAILED, "Permission denied", "Failed to Login!");
							} else {
								nativeFBSessionRequestComplete(callback, FB_LOGIN_FAILED, "Failed to Login!", "");
							}

							return;
						}

					}
				});
				fbSessionCallback = 0;
				return;
			}
		}
	};

	/**
	 * Entry point with the same _BUSINESS guard that checkAnyIncomingRequest applies again; the
	 * results go to the addresses from setIncomingRequestCallback.
	 */
	private static void anyIncomingRequest(long callbackAddress) {
		if (isCorruptSessionAll(_BUSINESS, "Check for incoming requests"))
			return;
		checkAnyIncomingRequest();
	}

	/**
	 * Lists pending app requests through Graph me/apprequests. Errors and empty lists go to
	 * mIncomingCallback as FB_INCOMING_REQUEST_ERROR or FB_NO_NEW_INCOMING_REQUEST; a non-empty
	 * list sends FB_INCOMING_REQUEST_NEW once, then one nativeFacebookRequestReceived per entry to
	 * mRequestRecieveCallbackAddress. Both addresses are read when each queued runnable runs, not
	 * when the request was made.
	 */
	static void checkAnyIncomingRequest() {
		if (isCorruptSessionAll(_BUSINESS, "Check for incoming requests"))
			return;

		final Session session = Session.getActiveSession();

		LogD("Checking Incoming Request.");

		try {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						new Request(session, "me/apprequests", null, HttpMethod.GET, new Request.Callback() {

							@Override
							public void onCompleted(Response response) {
								if (mEnableDebugLogs)
									Log.i(TAG, "Got Response from facebook : " + response);

								if (response != null) {
									if (response.getError() != null) {
										final String errorMesage = response.getError().getErrorMessage();
										if (mEnableDebugLogs)
											Log.e(TAG, "Facebook error: " + errorMesage);

										EziSocialManager.mGLSurfaceView.queueEvent(new Runnable() {

											@Override
											public void run() {
												nativeIncomingRequestCallback(mIncomingCallback, FB_INCOMING_REQUEST_ERROR, errorMesage, "");
											}
										});
										return;
									}

									GraphObject object = response.getGraphObject();

									if (object != null) {

										JSONArray data = null;
										try {

											data = object.getInnerJSONObject().getJSONArray("data");

											if (mEnableDebugLogs) {
												Log.d(TAG, data.toString(4));
											}

										} catch (JSONException e) {
											final String errorMesage = "JSONException: " + e;
											if (mEnableDebugLogs) {
												Log.e(TAG, errorMesage);
												Log.v(TAG, "Incoming Request Error");
											}

											EziSocialManager.mGLSurfaceView.queueEvent(new Runnable() {

												@Override
												public void run() {
													nativeIncomingRequestCallback(mIncomingCallback, FB_INCOMING_REQUEST_ERROR, "Error getting request info: " + errorMesage, "");
												}
											});

											return;
										}

										if (data == null || data.length() <= 0) {
											final String noRequest = "No new request";
											Log.v(TAG, noRequest);
											EziSocialManager.mGLSurfaceView.queueEvent(new Runnable() {

												@Override
												public void run() {
													nativeIncomingRequestCallback(mIncomingCallback, FB_NO_NEW_INCOMING_REQUEST, noRequest, "");
												}
											});
											return;
										}

										final String newRequest = "Incoming request";
										Log.v(TAG, newRequest + data.toString());

										EziSocialManager.mGLSurfaceView.queueEvent(new Runnable() {

											@Override
											public void run() {
												nativeIncomingRequestCallback(mIncomingCallback, FB_INCOMING_REQUEST_NEW, newRequest, "");
											}
										});

										for (int i = 0; i < data.length(); i++) {
											try {

												String from_id = data.getJSONObject(i).getJSONObject("from").optString("id");

												String from = from_id;
												String id = data.getJSONObject(i).optString("id");
												String message = data.getJSONObject(i).optString("message");

												String requestID = "";
												String requestType = Integer.toString(REQUEST_CUSTOM);

												String customData = "";

												String title = "";

												// The message may carry "<title>_<requestID>"
												int offset = message.lastIndexOf("_");
												// Example: the message Level Up_12345 splits at its
												// last underscore (offset 8) into title Level Up and
												// request ID 12345. With no underscore, or one only
												// at position 0, the entry's own id is used and the
												// title stays empty.
												if (offset <= 0) {
													requestID = id;
												} else {
													requestID = message.substring(offset + 1);
													title = message.substring(0, offset);
												}

												try {
													// The entry's data field is JSON: requestType is
													// preferred over requestCode and data over
													// customData. A getString on a missing fallback
													// throws, keeping what was already set; for example
													// a type with no custom-data key keeps the type and
													// an empty customData. A missing data field keeps
													// every default.
													JSONObject obj = new JSONObject(data.getJSONObject(i).getString("data"));
													if (obj != null) {
														String key = "requestType";

														if (obj.has(key) && !obj.isNull(key)) {
															requestType = obj.getString(key);
														} else {
															key = "requestCode";
															requestType = obj.getString(key);
														}

														key = "data";
														if (obj.has(key) && !obj.isNull(key)) {
															customData = obj.getString(key);
														} else {
															key = "customData";
															customData = obj.getString(key);
														}

														if (requestType == null || requestType.length() <= 0) {
															requestType = Integer.toString(REQUEST_CUSTOM);
														}

														if (id == null || id.length() <= 0) {
															Log.e(TAG, "Request ID is null while parsing request.");
														}
													}

												} catch (JSONException e) {
													Log.e(TAG, "Error getting request type while parseing request data " + e);
												}

												// The sender ID goes in both the from and ID
												// arguments, since from is set from from_id above.
												final String _id = from_id;
												final String _title = title;
												final String _from = from;
												final String _requestID = requestID;
												final String _requestType = requestType;
												final String _customData = customData;

												Log.d(TAG, "** FROM: " + from + " ID: " + id + " MESSAGE: " + message);

												EziSocialManager.mGLSurfaceView.queueEvent(new Runnable() {

													@Override
													public void run() {
														nativeFacebookRequestReceived(mRequestRecieveCallbackAddress, FB_REQUEST_SENT, _from, _id, _requestType, _title, _requestID, _customData, "");
													}
												});

											} catch (JSONException e) {
												// An entry without a from object lands here; that
												// entry is reported as an error and the loop moves
												// on to the next.
												Log.e(TAG, "Error getting request info " + e);

												final String details = e.getLocalizedMessage();
												EziSocialManager.mGLSurfaceView.queueEvent(new Runnable() {

													@Override
													public void run() {
														nativeIncomingRequestCallback(mIncomingCallback, FB_INCOMING_REQUEST_ERROR, "Unable to get info about request " + details, "");
													}
												});

											}

										} // Request loop

									} // JSONObject data in response

								}
							}
						}).executeAsync();

					} catch (Exception e) {
						Log.e(TAG, "Execution error in awaking incoming request : " + e.getLocalizedMessage());
						e.printStackTrace();
					}
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();

			mGLSurfaceView.queueEvent(new Runnable() {

				@Override
				public void run() {
					nativeIncomingRequestCallback(mIncomingCallback, FB_INCOMING_REQUEST_ERROR, "Session Error while fetching new incoming requests", "");
				}
			});

			return;
		}
	}

	/**
	 * Posts straight to me/feed without a dialog, unlike postMessageOnWall. Without
	 * publish_actions it saves the six fields and callback, asks for the permission with a friends
	 * audience and REAUTH_PUBLISH_MESSAGE_CODE, and returns; onActivityResult replays this call if
	 * the user agrees.
	 */
	private static void autoPostMessageOnWall(final long callbackAddress, final String name, final String caption, final String message, final String description, final String picture, final String link) {
		if (isCorruptSessionAll(_INDIE, "Auto post message on wall"))
			return;

		// ////////////////////////////////////////////////////////////////////////////////

		Session session = Session.getActiveSession();

		// The _INDIE guard above ensured a non-null, non-closed session, so getPermissions can be
		// read.
		List<String> PERMISSIONS = Arrays.asList("publish_actions");

		if (!session.getPermissions().containsAll(PERMISSIONS)) {
			LogD("We don't have Publish permission. We need to request one now.");

			Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(mActivity, PERMISSIONS).setDefaultAudience(SessionDefaultAudience.FRIENDS).setRequestCode(
					EziSocialManager.REAUTH_PUBLISH_MESSAGE_CODE);
			session.requestNewPublishPermissions(request);

			mFBAutoPostCallback = callbackAddress;
			mAutoPostParams = null;
			mAutoPostParams = new Bundle();
			mAutoPostParams.putString("name", name);
			mAutoPostParams.putString("caption", caption);
			mAutoPostParams.putString("message", message);
			mAutoPostParams.putString("description", description);
			mAutoPostParams.putString("picture", picture);
			mAutoPostParams.putString("link", link);
			LogD("Publish Permission Requested. Return Back. Will auto publish message if we get publish permission.");
			return;
		}

		// ////////////////////////////////////////////////////////////////////////////////

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Bundle postParams = new Bundle();
				postParams.putString("name", name);
				postParams.putString("caption", caption);
				postParams.putString("message", message);
				postParams.putString("description", description);
				postParams.putString("picture", picture);
				postParams.putString("link", link);

				Request.Callback callback = new Request.Callback() {

					@Override
					public void onCompleted(final Response response) {
						mGLSurfaceView.queueEvent(new Runnable() {

							@Override
							public void run() {

								boolean error = false;
								String errorMessage = "Automatically published message on wall";
								String errorMessageDetails = errorMessage;

								if (response != null) {
									if (response.getError() != null) {
										error = true;
										errorMessage = response.getError().getErrorMessage();
										errorMessageDetails = errorMessage;

										if (errorMessage != null && errorMessage.length() > 0) {
											// Spaces become underscores before the cancel test;
											// for example Canceled by user becomes
											// Canceled_by_user, matches, and is reported as a user
											// cancellation, while errorMessageDetails keeps the
											// original text for the log.
											errorMessage = errorMessage.replaceAll(" ", "_");

											if (errorMessage.toLowerCase(Locale.ENGLISH).contains("canceled_by_user".toLowerCase(Locale.ENGLISH))) {
												errorMessage = "User cancelled publishing on wall";
											}
										} else {
											errorMessage = "Error publishing on wall";
										}
									} else {
										error = false;
									}
								} else {
									error = true;
								}

								if (error) {
									if (mEnableDebugLogs) {
										Log.e(TAG, "Error posting on wall: " + errorMessageDetails);
									}
									nativeFBMessageRequestComplete(callbackAddress, FB_AUTO_MESSAGE_ERROR, errorMessage);
								} else {
									nativeFBMessageRequestComplete(callbackAddress, FB_AUTO_MESSAGE_PUBLISHED, "Automatically published message on wall");
								}
							}
						});
					}
				};

				Request request = new Request(Session.getActiveSession(), "me/feed", postParams, HttpMethod.POST, callback);
				RequestAsyncTask task = new RequestAsyncTask(request);
				task.execute();

			}
		});
	}

	/**
	 * Needs only the _BASIC tier and an activity, no session. With the Twitter app installed the
	 * text goes straight to it as message, a space, then link; otherwise a non-empty link opens
	 * the web tweet intent and an empty link opens the Twitter home page. Nothing is reported back
	 * to native code.
	 */
	private static void tweet(final String message, final String link) {
		
		if (isCorruptSessionAllOthers(_BASIC, "Tweet message"))
			return;
		
		LogD("I am inside EziSocial Tweet message... with in JAVA");

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				PackageManager pm = mActivity.getPackageManager();
				PackageInfo info = null;
				
				try {
					// Presence of the Twitter app is tested by package name; NameNotFoundException
					// means it is not installed.
					info = pm.getPackageInfo("com.twitter.android", PackageManager.GET_META_DATA);
				} catch (PackageManager.NameNotFoundException e) {
					info = null;
				}
				
				Intent intent = null;
				
				if (info != null) {
					intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setPackage(info.packageName);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, message + " " + link);
				} else if (link != null && !link.equalsIgnoreCase("")) {

					try {
						// Both parts are URL-encoded; for example the message Hi there becomes
						// Hi+there, since URLEncoder encodes spaces as plus signs.
						String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s", URLEncoder.encode(message, "UTF-8"), URLEncoder.encode(link, "UTF-8"));
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));

					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"));
					}

				} else {
					intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"));
				}
				
				try {
					// If no activity can handle the intent, the failure is only logged.
					mActivity.startActivity(intent);
					
				} catch (final ActivityNotFoundException e) {
					
					LogD("I am inside EziSocial Tweet message...Error Occured");
					
				}
				
			}
		});

	}
	
	/**
	 * Opens the user's mail app with one recipient, subject and body filled in; needs only the
	 * _BASIC tier and an activity. A missing mail app is logged and nothing is reported to native
	 * code.
	 */
	private static void sendEmail(long callbackAddress, final String subject, final String body, final String receiver) {
		
		if (isCorruptSessionAllOthers(_BASIC, "Send email"))
			return;
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Intent email = new Intent(Intent.ACTION_SEND);
				email.setType("plain/text");
				email.putExtra(Intent.EXTRA_EMAIL, new String[] { receiver });
				email.putExtra(Intent.EXTRA_SUBJECT, subject);
				email.putExtra(Intent.EXTRA_TEXT, body);

				try {
					mActivity.startActivity(email);
				} catch (ActivityNotFoundException exception) {
					LogE("No email client available to send the mail.");
				}
			}
		});
	}

	/**
	 * Opens the apprequests dialog for the given recipients. Without a title, gifts default to
	 * Send Gifts, invites to Invite Friends and every other type to Challenge Friends. The
	 * request's data is a JSON object holding requestType plus the custom pairs, which
	 * checkAnyIncomingRequest reads back on the receiving side.
	 */
	private static void sendRequestToFriends(long callbackAddress, String to, int requestType, String message, String customData, String title) {
		if (isCorruptSessionAll(_BUSINESS, "Send request to friends"))
			return;

		LogD("Sending Request to friends - START.");

		String defaultTitle = "Challenge Friends";

		switch (requestType) {
		case REQUEST_GIFT:
			defaultTitle = "Send Gifts";
			break;
		case REQUEST_INVITE:
			defaultTitle = "Invite Friends";
			break;
		default:
			break;
		}

		String dialogTitle = (title == null || title.length() <= 0) ? defaultTitle : title;

		Bundle params = new Bundle();
		params.putString("message", message);
		params.putString("title", dialogTitle);
		params.putString("to", to);

		// customData holds comma separated key,value pairs
		String[] pairs = customData.split(",");
		// Example: customData a,1,b,2 yields requestType plus a:1 and b:2. An odd count such as
		// a,1,b, or an empty string (which splits into one empty entry), adds no pairs and only
		// requestType is sent.
		JSONObject data = new JSONObject();

		try {
			data.put("requestType", requestType);

			if (pairs.length % 2 == 0) {
				for (int i = 0; i < pairs.length; i += 2) {
					data.put(pairs[i], pairs[i + 1]);
				}
			}
		} catch (JSONException e) {
			LogE("Unable to parse data object while sending the request.");
			e.printStackTrace();
		}

		// The receiver reads requestType and a key named data from this object, so a custom pair
		// named data is what arrives as the request's custom data.
		params.putString("data", data.toString());

		showRequestDialog("apprequests", params, callbackAddress, FB_REQUEST_SENDING_ERROR, FB_REQUEST_SENT, FB_REQUEST_SENDING_CANCELLED);
	}
	
	/**
	 * Shows a web dialog for the given action and reports FB_NORMAL_MESSAGE codes: a post_id in
	 * the result means published, no post_id or an operation-cancelled exception means cancelled,
	 * and any other exception is an error carrying its message.
	 */
	private static void showDialogWithoutNotificationBar(final String action, final Bundle params, final long callbackAddress) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				WebDialog dialog = (new WebDialog.Builder(mActivity, Session.getActiveSession(), action, params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(final Bundle values, final FacebookException error) {

						EziSocialManager.mGLSurfaceView.queueEvent(new Runnable() {

							@Override
							public void run() {
								if (error == null) {
									String postId = (values != null) ? values.getString("post_id") : null;
									if (postId != null) {
										nativeFBMessageRequestComplete(callbackAddress, FB_NORMAL_MESSAGE_PUBLISHED, "Message Published");
									} else {
										nativeFBMessageRequestComplete(callbackAddress, FB_NORMAL_MESSAGE_CANCELLED, "Message Cancelled");
									}
								} else if (error instanceof FacebookOperationCanceledException) {
									nativeFBMessageRequestComplete(callbackAddress, FB_NORMAL_MESSAGE_CANCELLED, "Message Cancelled");
								} else {
									nativeFBMessageRequestComplete(callbackAddress, FB_NORMAL_MESSAGE_ERROR, error.getMessage());

									String details = error.getMessage();
									if (details == null) {
										error.printStackTrace();
									}
								}
							}
						});
					}
				}).build();
				Window featureDialog = dialog.getWindow();
				WindowManager.LayoutParams windowParams = featureDialog.getAttributes();
				windowParams.dimAmount = 0.5f;
				windowParams.flags = 6;
				featureDialog.setAttributes(windowParams);
				dialog.show();
			}
		});
	}

	/**
	 * Shows the web dialog for app requests with caller-chosen codes for error, completion and
	 * cancel. The sent request ID is taken from the result's request key. Dismissing the dialog
	 * also reports cancelID to the same callback.
	 */
	private static void showRequestDialog(final String action, final Bundle params, final long callbackAddress, final int errorID, final int completeID, final int cancelID) {
		if (isCorruptSessionAll(_BUSINESS, "Send requests to friends"))
			return;

		LogD("Sending request to friends");

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				WebDialog requestsDialog = (new WebDialog.Builder(mActivity, Session.getActiveSession(), action, params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

					@Override
					public void onComplete(Bundle values, final FacebookException error) {
						String requestIdsStr = "";

						if (values != null && values.containsKey("request")) {
							requestIdsStr = values.getString("request");
						}

						if (mEnableDebugLogs)
							Log.d(TAG, "FB request IDs sent: " + requestIdsStr);

						final String _requestIdsStr = requestIdsStr;

						mGLSurfaceView.queueEvent(new Runnable() {

							@Override
							public void run() {
								if (error == null) {
									if (_requestIdsStr != null) {
										nativeRequestSentCallback(callbackAddress, completeID, "Request Sent", _requestIdsStr);
									} else {
										nativeRequestSentCallback(callbackAddress, cancelID, "Request Cancelled", "");
									}
								} else if (error instanceof FacebookOperationCanceledException) {
									nativeRequestSentCallback(callbackAddress, cancelID, "Request Cancelled", "");
								} else {
									nativeRequestSentCallback(callbackAddress, errorID, error.getMessage(), "");

									String details = error.getMessage();
									if (details == null) {
										error.printStackTrace();
									}
								}
							}
						});
					}
				}).build();
				Window requestsWindow = requestsDialog.getWindow();
				WindowManager.LayoutParams windowParams = requestsWindow.getAttributes();
				windowParams.dimAmount = 0.5f;
				windowParams.flags = 6;
				requestsWindow.setAttributes(windowParams);

				requestsDialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						mGLSurfaceView.queueEvent(new Runnable() {

							@Override
							public void run() {
								nativeRequestSentCallback(callbackAddress, cancelID, "Message Cancelled", "");
							}
						});
					}
				});

				requestsDialog.show();
			}
		});
	}

	/**
	 * Unlike autoPostMessageOnWall, this opens the feed dialog so the user confirms the post,
	 * needs only the _BASIC tier and never asks for publish_actions.
	 */
	private static void postMessageOnWall(long callbackAddress, String name, String caption, String message, String description, String picture, String link) {
		if (isCorruptSessionAll(_BASIC, "Post message on wall"))
			return;

		Bundle params = new Bundle();
		params.putString("name", name);
		params.putString("caption", caption);
		params.putString("message", message);
		params.putString("description", description);
		params.putString("picture", picture);
		params.putString("link", link);

		EziSocialManager.showDialogWithoutNotificationBar("feed", params, callbackAddress);
	}

	/**
	 * Two addresses: the first receives status codes from checkAnyIncomingRequest, the second each
	 * parsed request.
	 */
	private static void setIncomingRequestCallback(long callbackAddress, long incomingRequestCallbackAddress) {
		mIncomingCallback = callbackAddress;
		setRequestReceiveCallbackAddress(incomingRequestCallbackAddress);
	}

	/**
	 * Shares a link through the native share dialog when the SDK can present it, with the result
	 * later arriving in onActivityResult's FacebookDialog callback; otherwise opens the feed web
	 * dialog with only the link filled in. Both paths report to mShareDialogCallbackAddress.
	 */
	private static void shareLink(long callbackAddress, String message) {
		if (isCorruptSessionAll(_BASIC, "Share link via Share Dialog"))
			return;

		mShareDialogCallbackAddress = callbackAddress;

		if (FacebookDialog.canPresentShareDialog(mActivity.getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
			FacebookDialog shareDialog = (new FacebookDialog.ShareDialogBuilder(mActivity)).setLink(message).build();
			// Tracking the pending call lets uiHelper match the dialog's result in
			// onActivityResult to this share.
			uiHelper.trackPendingDialogCall(shareDialog.present());
		} else {

			LogD("Facebook app is not present. We need to use normal sharing method.");

			Bundle params = new Bundle();
			params.putString("name", "");
			params.putString("caption", "");
			params.putString("message", "");
			params.putString("description", "");
			params.putString("picture", "");
			params.putString("link", message);

			final long _callbackAddress = callbackAddress;

			final Bundle _params = params;

			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(mActivity, Session.getActiveSession(), _params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

						@Override
						public void onComplete(final Bundle values, final FacebookException error) {

							if (EziSocialManager.mEnableDebugLogs)
								Log.i("EziSocialManager", "Results in share dialog: " + values);

							if (EziSocialManager.mEnableDebugLogs)
								Log.i("EziSocialManager", "Error in share dialog: " + error);

							EziSocialManager.mGLSurfaceView.queueEvent(new Runnable() {

								@Override
								public void run() {
									// A null result or one without post_id counts as cancelled;
									// only a post_id means the link was posted.
									if (error == null) {
										if (values == null) {
											nativeShareDialogComplete(mShareDialogCallbackAddress, FB_SHARE_DIALOG_CANCELLED, "Cancelled");
										} else {
											String postId = values.getString("post_id");

											if (postId == null) {
												nativeShareDialogComplete(mShareDialogCallbackAddress, FB_SHARE_DIALOG_CANCELLED, "Cancelled");
											} else {
												nativeShareDialogComplete(mShareDialogCallbackAddress, FB_SHARE_DIALOG_SUCCESS, "Posted");
											}
										}
									} else if (error instanceof FacebookOperationCanceledException) {
										nativeShareDialogComplete(mShareDialogCallbackAddress, FB_SHARE_DIALOG_CANCELLED, "Cancelled");
									} else {
										Log.e("EziSocialManager", "Error in share dialog: " + error);
										nativeShareDialogComplete(mShareDialogCallbackAddress, FB_SHARE_DIALOG_ERROR, "Errored");

										String details = error.getMessage();
										if (details == null) {
											error.printStackTrace();
										}
									}
								}
							});
						}
					}).build();
					feedDialog.setOnDismissListener(new OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface arg0) {
							nativeShareDialogComplete(_callbackAddress, FB_SHARE_DIALOG_CANCELLED, "Cancelled");
						}
					});
					feedDialog.show();
				}
			});

		}

	}

	/**
	 * Presents the native open-graph share dialog. When the SDK cannot present it, the method
	 * returns without any callback. The result arrives through onActivityResult's FacebookDialog
	 * callback at mShareDialogCallbackAddress.
	 */
	private static void shareOpenGraphStory(long callbackAddress, String serverAddress, String namespace, String objectType, String actionType, String title, String imgAddress,
			String description) {
		if (isCorruptSessionAll(_BUSINESS, "Publish open graph story"))
			return;

		if (!FacebookDialog.canPresentOpenGraphActionDialog(mActivity.getApplicationContext(), FacebookDialog.OpenGraphActionDialogFeature.OG_ACTION_DIALOG)) {
			return;
		}

		final long _callbackAddres = callbackAddress;
		final String _namespace = namespace;
		final String _actionType = actionType;
		final String _serverAddress = serverAddress;
		final String _title = title;
		final String _imgAddress = imgAddress;
		final String _description = description;
		final String _objectType = objectType;

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mShareDialogCallbackAddress = _callbackAddres;

				// Example: namespace mygame and object type Level give the preview property
				// mygame_level_property and, with action type beat, the action type mygame:beat.
				String previewPropertyName = (_namespace + "_" + _objectType + "_property").toLowerCase();
				OpenGraphAction action = GraphObject.Factory.create(OpenGraphAction.class);
				action.setType(_namespace + ":" + _actionType);
				action.setProperty(previewPropertyName, populateOGAction(_serverAddress, _namespace, _objectType, _title, _description, _imgAddress, ""));

				FacebookDialog shareDialog = (new FacebookDialog.OpenGraphActionDialogBuilder(mActivity, action, previewPropertyName)).build();
				FacebookDialog.PendingCall pendingCall = shareDialog.present();
				uiHelper.trackPendingDialogCall(pendingCall);

				if (mEnableDebugLogs)
					Log.e("EziSocialManager", "Publish Open Graph Story Pending Call: " + pendingCall);
			}
		});

	}

	/**
	 * Builds the object's URL by plain concatenation in the form
	 * serverAddress?fb:app_id=ID&og:type=namespace:objectType&og:title=...&og:description=...&og:image=...&body=...;
	 * values are inserted as given, without URL encoding.
	 */
	static EziOpenGraphObject populateOGAction(String serverAddress, String namespace, String objectType, String title, String description, String imgAddress, String body) {
		// Create an open graph object
		EziOpenGraphObject object = GraphObject.Factory.create(EziOpenGraphObject.class);

		String applicationName = EziSocialManager.mApplicationID;

		String url = serverAddress + "?fb:app_id=" + applicationName + "&og:type=" + namespace + ":" + objectType + "&og:title=" + title + "&og:description=" + description + "&og:image="
				+ imgAddress + "&body=" + body;
		object.setUrl(url);
		return object;

	}

	/**
	 * Publishes an open-graph action directly through Graph, without a dialog. The action type is
	 * namespace:actionType and the object is stored under a property named after objectType.
	 * Without publish_actions, the arguments are saved for REAUTH_POST_OG_ACTION_CODE and replayed
	 * by onActivityResult.
	 */
	private static void publishOGStory(final long callbackAddress, final String serverAddress, final String namespace, final String objectType, final String actionType,
			final String title, final String imgAddress, final String description, final String body) {
		if (isCorruptSessionAll(_BUSINESS, "Publish open graph action"))
			return;

		LogD("Trying to publish open graph stroy for action " + actionType);

		// ////////////////////////////////////////////////////////////////////////////////////////
		// First we check if publish permission has already been taken.

		Session session = Session.getActiveSession();

		// Guarded above, so the active session is non-null and not closed here.
		List<String> PERMISSIONS = Arrays.asList("publish_actions");

		if (!session.getPermissions().containsAll(PERMISSIONS)) {
			LogD("We don't have Publish permission. We need to request one now.");

			Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(mActivity, PERMISSIONS).setDefaultAudience(SessionDefaultAudience.FRIENDS).setRequestCode(
					REAUTH_POST_OG_ACTION_CODE);
			session.requestNewPublishPermissions(request);

			mFBOGActionCallback = callbackAddress;

			mOGActionParams = null;
			mOGActionParams = new Bundle();
			mOGActionParams.putString("serverAddress", serverAddress);
			mOGActionParams.putString("namespace", namespace);
			mOGActionParams.putString("objectType", objectType);
			mOGActionParams.putString("actionType", actionType);
			mOGActionParams.putString("title", title);
			mOGActionParams.putString("imgAddress", imgAddress);
			mOGActionParams.putString("description", description);
			mOGActionParams.putString("body", body);
			LogD("Publish Permission Requested. Return Back. Will publish og action if we get publish permission.");
			return;
		}

		// ////////////////////////////////////////////////////////////////////////////////////////

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				OpenGraphAction action = GraphObject.Factory.create(OpenGraphAction.class);
				action.setType(namespace + ":" + actionType);
				action.setProperty(objectType, populateOGAction(serverAddress, namespace, objectType, title, description, imgAddress, body));

				Request request = Request.newPostOpenGraphActionRequest(Session.getActiveSession(), action, new Request.Callback() {

					@Override
					public void onCompleted(final Response response) {
						mGLSurfaceView.queueEvent(new Runnable() {

							@Override
							public void run() {
								if (response == null) {
									nativeFBOGRequestComplete(callbackAddress, FB_OPEN_GRAPH_ERROR, "Response is NULL for open graph action.");
								} else if (response.getError() != null) {
									String str = "Error publishing open graph action: " + response.getError().getErrorMessage();
									LogE(str);
									nativeFBOGRequestComplete(callbackAddress, FB_OPEN_GRAPH_ERROR, str);
								} else {
									nativeFBOGRequestComplete(callbackAddress, FB_OPEN_GRAPH_PUBLISHED, "Open graph action published");
								}
							}
						});
					}
				});

				request.executeAsync();
			}
		});
	}

	/**
	 * Publishes appNameSpace:actionType with the friend's profile ID in the profile property;
	 * deferred through REAUTH_POST_OG_ACTION_FOR_PROFILE_CODE when publish_actions is missing,
	 * sharing mFBOGActionCallback with publishOGStory.
	 */
	private static void publishOGStoryWithUser(final long callbackAddress, final String friendProfileID, final String appNameSpace, final String actionType) {
		if (isCorruptSessionAll(_BUSINESS, "Publish open graph story"))
			return;

		LogD("Trying to publish Open graph stroy with friend profile = " + friendProfileID);

		// ////////////////////////////////////////////////////////////////////////////////////////
		// First we check if publish permission has already been taken.

		Session session = Session.getActiveSession();

		List<String> PERMISSIONS = Arrays.asList("publish_actions");

		if (!session.getPermissions().containsAll(PERMISSIONS)) {
			LogD("We don't have Publish permission. We need to request one now.");

			Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(mActivity, PERMISSIONS).setDefaultAudience(SessionDefaultAudience.FRIENDS).setRequestCode(
					REAUTH_POST_OG_ACTION_FOR_PROFILE_CODE);
			session.requestNewPublishPermissions(request);

			mFBOGActionCallback = callbackAddress;

			mOGActionForProfileParams = null;
			mOGActionForProfileParams = new Bundle();
			mOGActionForProfileParams.putString("friendProfileID", friendProfileID);
			mOGActionForProfileParams.putString("appNameSpace", appNameSpace);
			mOGActionForProfileParams.putString("actionType", actionType);
			LogD("Publish Permission Requested. Return Back. Will publish og action if we get publish permission.");
			return;
		}

		// ////////////////////////////////////////////////////////////////////////////////////////

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				OpenGraphAction action = GraphObject.Factory.create(OpenGraphAction.class);
				action.setType(appNameSpace + ":" + actionType);
				action.setProperty("profile", friendProfileID);

				Request request = Request.newPostOpenGraphActionRequest(Session.getActiveSession(), action, new Request.Callback() {

					@Override
					public void onCompleted(final Response response) {
						mGLSurfaceView.queueEvent(new Runnable() {

							@Override
							public void run() {
								if (response == null) {
									nativeFBOGRequestComplete(callbackAddress, FB_OPEN_GRAPH_ERROR, "Response is NULL for open graph action.");
								} else if (response.getError() != null) {
									String str = "Error publishing open graph action: " + response.getError().getErrorMessage();
									LogE(str);
									nativeFBOGRequestComplete(callbackAddress, FB_OPEN_GRAPH_ERROR, str);
								} else {
									nativeFBOGRequestComplete(callbackAddress, FB_OPEN_GRAPH_PUBLISHED, "Open graph action published");
								}
							}
						});
					}
				});

				request.executeAsync();
			}
		});
	}
	
	/**
	 * Opens the active session with the login UI allowed, asking for email and user_friends; only
	 * the _BASIC tier is required. Its status callback stores callbackAddress as the pending login
	 * on every state change; opened states return and leave success to statusCallback's /me
	 * request, while other states are classified and reported here.
	 */
	private static void loginWithFacebook(final long callbackAddress, final boolean cached) {
		if (isValidPackageName(_BASIC, "Login With Facebook")) {
			LogD("Trying to login into Facebook account.");
			Session.getActiveSession();
			List<String> permissions = Arrays.asList("email", "user_friends");
			Session.openActiveSession(mActivity, true, permissions, new Session.StatusCallback() {

				@Override
				public void call(final Session session, final SessionState state, final Exception exception) {

					fbSessionCallback = callbackAddress;

					if (fbSessionCallback != 0) {

						if (state.isOpened())
							return;

						// The runnable reads fbSessionCallback when it runs, which holds
						// callbackAddress unless another login replaced it.
						mGLSurfaceView.queueEvent(new Runnable() {

							@Override
							public void run() {

								String errorMessage = "Unknown";

								if (exception != null && exception.toString() != null && exception.toString().length() > 0) {
									Exception e = exception;
									errorMessage = e.getMessage();

									if (errorMessage == null) {
										errorMessage = e.toString();
										e.printStackTrace();
									}

									String bundryCondition1 = "Failed to load";
									String bundryCondition2 = "following permissions from FB";

									// Matching order matters: failed to load means no internet,
									// the permissions-from-FB text means denied, revoke means
									// revoked, the two denial texts give FB_LOGIN_FAILED, and any
									// other exception message falls to
									// FB_LOGIN_FIRST_NEEDS_READ_PERMISSION. The first two tests
									// ignore case; the revoke and denial tests are case-sensitive.
									if (errorMessage.toLowerCase(Locale.ENGLISH).contains(bundryCondition1.toLowerCase(Locale.ENGLISH))) {
										nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_FAILED, "No Internet! Connect to Internet and try again.", "");
									} else if (errorMessage.toLowerCase(Locale.ENGLISH).contains(bundryCondition2.toLowerCase(Locale.ENGLISH))) {
										nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_PERMISSION_DENIED, "Permission Denied", "");
									} else if (errorMessage.toLowerCase(Locale.ENGLISH).contains("iOS 6")) {
										nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_MISSING_IOS_6_ACCOUNT, "Missing IOS 6 Account", "");
									} else if (errorMessage.contains("revoke")) {
										nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_USER_PERMISSION_REVOKED, "User Permission revoked", "");
									} else if (errorMessage.contains("User denied the application using permissions") || errorMessage.contains("User denied read permissions")) {
										nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_FAILED, "Permission Denied", "");
									} else {
										nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_FIRST_NEEDS_READ_PERMISSION, "First needs read permission", "");
									}
									return;

								} else {

									String bundryCondition1 = "Failed to load";
									String bundryCondition2 = "following permissions from FB";

									if (errorMessage.contains(bundryCondition1)) {
										nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_FAILED, "No Internet! Connect to Internet and try again.", "");
									} else if (errorMessage.contains(bundryCondition2)) {
										nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_PERMISSION_DENIED, "Permission Denied", "");
									} else if (session != null && !session.isOpened() && !session.isClosed() && state == SessionState.CLOSED_LOGIN_FAILED) {
										nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_PERMISSION_DENIED, "Permission Denied", "");
									} else {
										nativeFBSessionRequestComplete(fbSessionCallback, FB_LOGIN_FAILED, "Failed to Login!", "");
									}

									return;
								}

							}
						});
					}
				}

			});
		}
	}


	/**
	 * Closes the active session and clears its cached token, then reports FB_LOGOUT_SUCCESSFUL,
	 * even when there was no session to close.
	 */
	private static void logoutFromFacebook(final long callbackAddress) {

		Session session = Session.getActiveSession();

		if (session != null) {
			// Closing the session and clearing the token information
			session.closeAndClearTokenInformation();
		}

		mGLSurfaceView.queueEvent(new Runnable() {

			@Override
			public void run() {
				nativeFBSessionRequestComplete(callbackAddress, FB_LOGOUT_SUCCESSFUL, "Logged out from facebook.", "Successfully loggedout from facebook.");
			}
		});

	}

	/**
	 * Fetches /me and sends it as id, first_name, last_name, email and name, each as key;value;
	 * with empty values for missing fields. A null user or Graph error reports
	 * FB_USER_DETAIL_ERROR. With forcefull set and no email visible, it asks for the email
	 * permission instead and returns; onActivityResult then repeats the fetch with forcefull
	 * false.
	 */
	private static void getUserDetails(final long callbackAddress, final boolean forcefull) {
		LogD("Trying to get user details...");

		if (isCorruptSessionAll(_BASIC, "Get user details"))
			return;

		// Only exceptions from scheduling are caught here; anything thrown inside the runnable
		// happens later on the UI thread.
		try {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {

						@Override
						public void onCompleted(final GraphUser user, final Response response) {

							if (user == null || (response != null && response.getError() != null)) {
								final String errorMessage = (response != null && response.getError() != null) ? response.getError().getErrorMessage() : "Unable to get user details";
								LogE("Error getting user details: " + errorMessage);

								mGLSurfaceView.queueEvent(new Runnable() {

									@Override
									public void run() {
										nativeFBUserDetailsRequestComplete(callbackAddress, FB_USER_DETAIL_ERROR, errorMessage, "");
									}
								});
								return;
							}

							// Ask for the email permission first when it is required and not granted yet
							if (forcefull && user.getProperty("email") == null) {
								mUserDetailCallback = callbackAddress;
								Session.getActiveSession().requestNewReadPermissions(new Session.NewPermissionsRequest(mActivity, "email")
										.setRequestCode(EziSocialManager.REAUTH_ACTIVITY_CODE));
								return;
							}

							LogD("Successfully fetched data from graph.");

							String allDetails = "";
							allDetails = addUserData(allDetails, user, "id");
							allDetails = addUserData(allDetails, user, "first_name");
							allDetails = addUserData(allDetails, user, "last_name");
							allDetails = addUserData(allDetails, user, "email");
							allDetails = addUserData(allDetails, user, "name");

							final String details = allDetails;

							LogD("Finally User data = " + details);

							mGLSurfaceView.queueEvent(new Runnable() {

								@Override
								public void run() {
									nativeFBUserDetailsRequestComplete(callbackAddress, FB_USER_DETAIL_SUCCESS, "User Details Successfully", details);
								}
							});
						}

					}).executeAsync();
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Appends one field;value; pair, with an empty value when the property is absent. Example:
	 * empty details, field id and value 42 give id;42; and the next call appends after it, so
	 * receivers read keys and values alternately between semicolons.
	 */
	static String addUserData(String details, GraphObject graphUser, String dataField) {
		Object temp = graphUser.getProperty(dataField);
		String data = temp != null ? (String) temp : "";

		details += dataField;
		details += ";";
		details += data;
		details += ";";

		return details;
	}

	/**
	 * Reads me/scores and sends one score, name and id group per entry, each as key;value;. A
	 * missing data array gives an empty but successful result; any entry that fails to parse, for
	 * example one without a user object, discards everything and reports FB_HIGH_SCORE_GET_ERROR.
	 */
	private static void getHighScores(final long callbackAddress) {
		if (isCorruptSessionAll(_INDIE, "Get high scores"))
			return;

		try {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Request request = new Request(Session.getActiveSession(), "me/scores", null, HttpMethod.GET, new Request.Callback() {

						@Override
						public void onCompleted(final Response response) {
							mGLSurfaceView.queueEvent(new Runnable() {

								@Override
								public void run() {
									if (response != null) {
										FacebookRequestError error = response.getError();

										if (error != null) {
											String str = "Error getting high scores: " + error.getLocalizedMessage();
											LogE(str);
											nativeFBHighScoreRequestComplete(callbackAddress, FB_HIGH_SCORE_GET_ERROR, str, "");
											return;
										} else {

											GraphObject object = response.getGraphObject();

											if (object != null) {
												JSONArray data = object.getInnerJSONObject().optJSONArray("data");

												if (data == null) {
													data = new JSONArray();
												}

												String highScoreData = "";

												for (int i = 0; i < data.length(); i++) {
													try {
														JSONObject obj = data.getJSONObject(i);

														// Example: an entry with score 120 starts as
														// score;120; before the user's name and id are
														// appended.
														String userData = "score;" + obj.optString("score") + ";";

														GraphObject scoreUser = GraphObject.Factory.create(obj.getJSONObject("user"));

														userData = addUserData(userData, scoreUser, "name");

														userData = addUserData(userData, scoreUser, "id");

														highScoreData += userData;

														LogD(userData);
													} catch (JSONException e) {
														LogE("Error while fetchin high scores: " + e.getMessage());
														nativeFBHighScoreRequestComplete(callbackAddress, FB_HIGH_SCORE_GET_ERROR, "Error getting high scores", "");
														return;
													}
												}

												nativeFBHighScoreRequestComplete(callbackAddress, FB_HIGH_SCORE_SUCCESS, "Highscores successfully fetched.", highScoreData);
											}
										}
									} else {
										nativeFBHighScoreRequestComplete(callbackAddress, FB_HIGH_SCORE_GET_ERROR, "High score response failed", "");
										return;
									}
								}
							});
						}
					});
					request.executeAsync();
				}
			});

		} catch (final Exception e) {
			mGLSurfaceView.queueEvent(new Runnable() {

				@Override
				public void run() {
					String errorMessage = e.getMessage();

					if (errorMessage == null) {
						errorMessage = "Unknown Error getting high scores";
					} else {
						errorMessage = "Exception getting high scores: " + errorMessage;
					}

					nativeFBHighScoreRequestComplete(callbackAddress, FB_HIGH_SCORE_GET_ERROR, errorMessage, "");
				}
			});
		}
	}

	/**
	 * Posts the score to me/scores after the _INDIE guard. Without publish_actions it saves the
	 * score and callback, asks for the permission under REAUTH_PUBLISH_SCORE_CODE, and returns;
	 * onActivityResult replays the call when the user agrees.
	 */
	static private void postScore(final long callbackAddress, final double score) {
		if (isCorruptSessionAll(_INDIE, "Post Scores"))
			return;

		Session session = Session.getActiveSession();

		List<String> PERMISSIONS = Arrays.asList("publish_actions");

		if (!session.getPermissions().containsAll(PERMISSIONS)) {
			if (mEnableDebugLogs)
				Log.v(TAG, "We don't have Publish permission. We need to request one now.");

			Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(mActivity, PERMISSIONS).setDefaultAudience(SessionDefaultAudience.FRIENDS).setRequestCode(
					EziSocialManager.REAUTH_PUBLISH_SCORE_CODE);
			session.requestNewPublishPermissions(request);

			mFBPostScoreCallback = callbackAddress;
			mScore = score;

			if (mEnableDebugLogs)
				Log.v(TAG, "Publish Permission Requested. Return Back. Will publish score if we get publish permission.");

			return;
		} else {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Log.i(TAG, String.valueOf(score));

					Bundle params = new Bundle();
					// The double is cast to int before posting: 99.9 becomes 99, -1.5 becomes -1,
					// and values beyond the int range clamp, so 3.0e10 becomes 2147483647.
					params.putString("score", String.valueOf((int) score));

					Request request = new Request(Session.getActiveSession(), "me/scores", params, HttpMethod.POST, new Request.Callback() {

						@Override
						public void onCompleted(final Response response) {
							mGLSurfaceView.queueEvent(new Runnable() {

								@Override
								public void run() {

									boolean error = false;
									String errorMessage = "Score successfully posted";
									String errorMessageDetails = errorMessage;

									if (response != null) {
										if (response.getError() != null) {
											error = true;
											errorMessage = response.getError().getErrorMessage();
											errorMessageDetails = errorMessage;

											if (errorMessage != null && errorMessage.length() > 0) {
												// Same cancel detection as the wall post: spaces are
												// replaced by underscores before looking for
												// canceled_by_user, and only then is the SDK message
												// swapped for the friendlier text.
												errorMessage = errorMessage.replaceAll(" ", "_");

												if (errorMessage.toLowerCase(Locale.ENGLISH).contains("canceled_by_user".toLowerCase(Locale.ENGLISH))) {
													errorMessage = "User cancelled posting score";
												}
											} else {
												errorMessage = "Error posting score to facebook";
											}
										} else {
											error = false;
										}
									} else {
										error = true;
										errorMessage = "Response is null in score posting.";
									}

									if (error) {
										if (mEnableDebugLogs)
											Log.e(TAG, "Error sending score: " + errorMessageDetails);

										nativeFBMessageRequestComplete(callbackAddress, FB_SCORE_POSTING_ERROR, errorMessage);
									} else {
										nativeFBMessageRequestComplete(callbackAddress, FB_SCORE_POSTED, errorMessage);
									}
								}
							});
						}
					});
					RequestAsyncTask task = new RequestAsyncTask(request);
					task.execute();
				}
			});
		}
	}

	/**
	 * Sends DELETE to me/scores after the _INDIE guard and an activity check; it also needs
	 * publish_actions and defers through REAUTH_RESET_SCORE_CODE when that is missing.
	 */
	static private void deleteScore(final long callbackAddress) {
		if (isCorruptSessionAll(_INDIE, "Delete Score") || !isAcitvityLive())
			return;

		Session session = Session.getActiveSession();

		List<String> PERMISSIONS = Arrays.asList("publish_actions");

		if (!session.getPermissions().containsAll(PERMISSIONS)) {
			if (mEnableDebugLogs)
				Log.v(TAG, "We don't have Publish permission. We need to request one now.");

			Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(mActivity, PERMISSIONS).setDefaultAudience(SessionDefaultAudience.FRIENDS).setRequestCode(
					EziSocialManager.REAUTH_RESET_SCORE_CODE);
			session.requestNewPublishPermissions(request);

			mFBPostScoreCallback = callbackAddress;

			LogD("Publish Permission Requested. Return Back. Will delete user score if we get publish permission.");

			return;
		} else {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Request.Callback callback = new Request.Callback() {

						@Override
						public void onCompleted(final Response response) {
							mGLSurfaceView.queueEvent(new Runnable() {

								@Override
								public void run() {
									String errorMessage = "Score successfully deleted";

									if (response != null) {
										FacebookRequestError error = response.getError();

										if (error != null) {
											String str = "Error in deleting high score: " + error.getLocalizedMessage();
											LogE(str);
											nativeFBMessageRequestComplete(callbackAddress, FB_SCORE_DELETE_ERROR, str);
											return;
										} else {
											nativeFBMessageRequestComplete(callbackAddress, FB_SCORE_DELETED, errorMessage);
										}
									} else {
										nativeFBMessageRequestComplete(callbackAddress, FB_SCORE_DELETE_ERROR, "Scor Delete error");
										return;
									}
								}
							});
						}
					};
					Request request = new Request(Session.getActiveSession(), "me/scores", null, HttpMethod.DELETE, callback);

					RequestAsyncTask task = new RequestAsyncTask(request);
					task.execute();
				}
			});
		}
	}

	/**
	 * Runs a two-part FQL multi-query: query1 selects friend names and IDs by filter, ordered by
	 * name and paged with count and from; query2 fetches picture fields for the IDs from query1.
	 * Each returned object becomes name, image_url and fb_id as key;value; and the joined text is
	 * sent with FB_FRIEND_GET_SUCCESS, or FB_FRIEND_GET_ERROR when it is empty.
	 */
	private static void getFriends(final long callbackAddress, final int friendType, final int from, final int count) {
		if (isCorruptSessionAll(_INDIE, "Get friends"))
			return;

		mActivity.runOnUiThread(new Runnable() {

			public void run() {
				String press_date_string = "";
				press_date_string = press_date_string + "SELECT name,uid from user where uid in ";

				String installed_string = "(SELECT uid1 FROM friend where uid2=me() and is_app_user=1)";
				String not_installed_string = "(SELECT uid1 FROM friend where uid2=me() and not is_app_user)";
				String my_device_string = "(SELECT uid2 FROM permissions where uid1=me())";

				// Example: from 0 and count 40 give order by name LIMIT 40 OFFSET 0, the first 40
				// matching friends alphabetically.
				String add_offset = " order by name  LIMIT " + count + " OFFSET " + from;

				if (friendType == EziSocialManager.ALL_FRIENDS) {
					press_date_string = press_date_string + "(SELECT uid1 FROM friend where uid2=me()) and uid in " + installed_string + " " + add_offset;
				} else if (friendType == EziSocialManager.ONLY_INSTALLED) {
					press_date_string = press_date_string + installed_string + " " + add_offset;
				} else if (friendType == EziSocialManager.ONLY_MY_DEVICES) {
					press_date_string = press_date_string + my_device_string + " " + add_offset;
				} else if (friendType == EziSocialManager.ONLY_NOT_INSTALLED) {
					press_date_string = press_date_string + not_installed_string + " " + add_offset;
				} else {
					// Any unrecognised filter value selects friends who do not use the app, with
					// no ordering or paging.
					press_date_string = press_date_string + "(SELECT uid1 FROM friend where uid2=me() and not is_app_user)" + " ";
				}

				String fqlQuery = "{" + "\"query1\":\"" + press_date_string + "\"," + "\"query2\":\"SELECT uid,name,pic_square,pic,pic_small FROM user WHERE uid IN (SELECT uid FROM #query1)\""
						+ "}";

				Bundle params = new Bundle();
				params.putString("q", fqlQuery);

				Session session = Session.getActiveSession();

				Request request = new Request(session, "/fql", params, HttpMethod.GET, new Request.Callback() {

					public void onCompleted(final Response response) {

						if (response != null) {

							FacebookRequestError error = response.getError();

							if (error != null) {

								String errorString = response.getError().getErrorMessage();
								String errorMessage = "Cannot fetch friend list.";

								if (null != errorString && 0 < errorString.length()) {
									errorMessage += "\nReason : " + errorString;
								}

								LogE(errorMessage);

								mGLSurfaceView.queueEvent(new Runnable() {

									@Override
									public void run() {
										nativeFBFriendsRequestComplete(callbackAddress, FB_FRIEND_GET_ERROR, response.getError().getErrorMessage(), "");
									}
								});

							} else {

								GraphObjectList<GraphObject> responseList = response.getGraphObjectList();

								if (responseList == null) {
									nativeFBFriendsRequestComplete(callbackAddress, FB_FRIEND_GET_SUCCESS, "No friends found.", "");
									return;
								} else {
									GraphObject rootObj = null;
									String rootstr = "";

									JSONArray responseListJason = responseList.getInnerJSONArray();

									if (responseListJason != null) {

										int len = responseListJason.length();

										for (int i = 0; i < len; i++) {

											try {

												rootObj = responseList.get(i);

												Object picture = rootObj.getProperty("pic_square");
												String image_url = picture != null ? picture.toString() : "";

												Object name = rootObj.getProperty("name");
												String displayName = name != null ? name.toString() : "";

												Object uid = rootObj.getProperty("uid");
												String fbId = uid != null ? uid.toString() : "";

												String userData = "";
												userData += "name;";
												userData += displayName;
												userData += ";";

												userData += "image_url;";
												userData += image_url;
												userData += ";";

												userData += "fb_id;";
												userData += fbId;
												userData += ";";

												rootstr += userData;
											} catch (Exception ex) {
												LogE("Error in FQL->Genrating User Data : " + ex.getMessage());
											}

										}
									}

									LogD("TOTAL FRIENDS = " + rootstr);

									final String result = rootstr;
									final long callback = callbackAddress;

									mGLSurfaceView.queueEvent(new Runnable() {

										@Override
										public void run() {

											if (result != null && result.length() > 0)
												nativeFBFriendsRequestComplete(callback, FB_FRIEND_GET_SUCCESS, "", result);
											else
												nativeFBFriendsRequestComplete(callback, FB_FRIEND_GET_ERROR, "Friend is null", "");
										}
									});
								}
							}

						} else {
							nativeFBFriendsRequestComplete(callbackAddress, FB_FRIEND_GET_ERROR, "Response is null while fetching friend list.", "");
						}
					}
				});

				RequestAsyncTask task = new RequestAsyncTask(request);
				task.execute();
			}
		});

	}

	/**
	 * Uploads a photo with a message. The path is tried first as an asset name, then as a file
	 * path; if neither decodes, FB_INVALID_IMAGE_FILE is reported. Without publish_actions, path
	 * and message are saved for REAUTH_POST_PHOTO_CODE and the call is replayed from
	 * onActivityResult; the permission check comes first, so a bad path is only noticed after the
	 * prompt.
	 */
	static private void postPhoto(final long callbackAddress, final String imagePath, final String _message) {
		if (isCorruptSessionAll(_INDIE, "Post Photo"))
			return;

		// ////////////////////////////////////////////////////////////////////////////////////////
		// First we check if publish permission has already been taken.

		Session session = Session.getActiveSession();

		List<String> PERMISSIONS = Arrays.asList("publish_actions");

		if (!session.getPermissions().containsAll(PERMISSIONS)) {
			LogD("We don't have Publish permission. We need to request one now.");

			Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(mActivity, PERMISSIONS).setDefaultAudience(SessionDefaultAudience.FRIENDS).setRequestCode(
					REAUTH_POST_PHOTO_CODE);
			session.requestNewPublishPermissions(request);

			mFBPostPhotoCallback = callbackAddress;

			mPostPhotoParams = null;
			mPostPhotoParams = new Bundle();
			mPostPhotoParams.putString("message", _message);
			mPostPhotoParams.putString("imagePath", imagePath);
			LogD("Publish Permission Requested. Return Back. Will post photo if we get publish permission.");
			return;
		}

		// //////////////////////////////////////////////////////////////////////////////////////////

		Bitmap imageBitmap = getBitmapFromAsset(imagePath);

		if (imageBitmap == null) {
			imageBitmap = BitmapFactory.decodeFile(imagePath);
		}

		if (imageBitmap == null) {
			mGLSurfaceView.queueEvent(new Runnable() {

				@Override
				public void run() {
					nativePhotoPostCallback(callbackAddress, FB_INVALID_IMAGE_FILE, "Image file is wrong. Cannot decode the image file: " + imagePath);
				}
			});
			return;
		}

		final Bitmap _imageBitmap = imageBitmap;

		try {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), _imageBitmap, new Request.Callback() {

						@Override
						public void onCompleted(final Response response) {
							mGLSurfaceView.queueEvent(new Runnable() {

								@Override
								public void run() {
									if (response != null && response.getError() == null) {
										nativePhotoPostCallback(callbackAddress, FB_PHOTO_POST_SUCCESS, "Photo sent successfully.");
									} else {
										String errorText = "Unknown Error";

										if (response != null && response.getError() != null) {
											if (response.getError().getErrorMessage() == null) {
												errorText += ": " + response.getError().toString();
											} else {
												errorText += ": " + response.getError().getErrorMessage();
											}
										} else {
											errorText += ": Response is null or no error";
										}
										LogE(errorText);

										nativePhotoPostCallback(callbackAddress, FB_PHOTO_POST_ERROR, "Error while posting the photo: " + errorText);
									}
								}
							});
						}
					});
					// The message is added to the upload request's parameters after creation but
					// before it executes.
					request.getParameters().putString("message", _message);
					RequestAsyncTask task = new RequestAsyncTask(request);
					task.execute();
				}
			});

		} catch (final Exception e) {
			e.printStackTrace();

			final String errorText = e.toString();

			mGLSurfaceView.queueEvent(new Runnable() {

				@Override
				public void run() {
					nativePhotoPostCallback(callbackAddress, FB_PHOTO_POST_ERROR, "Exeception while posting the photo:" + errorText);
				}
			});
		}

		LogD("Bitmap = " + imageBitmap);
	}

	/**
	 * Posts an achievement URL to me/achievements. The callback address is stored before the
	 * permission check, so a deferred call and its replay both report to it; the URL is saved in
	 * the static field only when the prompt is shown.
	 */
	private static void postAchievement(long callbackAddress, String achievementUrl) {
		if (isCorruptSessionAll(_INDIE, "Post achievements"))
			return;

		LogD("Trying to post achievement saved at URL: " + achievementUrl);

		mFBAchievementCallback = callbackAddress;

		// ////////////////////////////////////////////////////////////////////////////////////////
		// First we check if publish permission has already been taken.

		Session session = Session.getActiveSession();

		List<String> PERMISSIONS = Arrays.asList("publish_actions");

		if (!session.getPermissions().containsAll(PERMISSIONS)) {
			LogD("We don't have Publish permission. We need to request one now.");

			Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(mActivity, PERMISSIONS).setDefaultAudience(SessionDefaultAudience.FRIENDS).setRequestCode(
					REAUTH_POST_ACHIEVEMENT_CODE);
			session.requestNewPublishPermissions(request);
			_achievementURL = achievementUrl;
			LogD("Publish Permission Requested. Return Back. Will publish achievement if we get publish permission.");
			return;
		}

		// ////////////////////////////////////////////////////////////////////////////////////////
		final long _callbackAddress = callbackAddress;
		// This final local shadows the static _achievementURL, so the runnable posts this call's
		// URL.
		final String _achievementURL = achievementUrl;

		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					Request.Callback callback = new Request.Callback() {

						@Override
						public void onCompleted(final Response response) {
							mGLSurfaceView.queueEvent(new Runnable() {

								@Override
								public void run() {
									if (response != null) {
										FacebookRequestError error = response.getError();

										if (error != null) {
											String str = "Error posting achievement: " + error.getLocalizedMessage();
											LogE(str);
											nativeAchievementCallback(_callbackAddress, FB_ACHIEVEMENT_ERROR, str);
											return;
										} else {
											nativeAchievementCallback(_callbackAddress, FB_ACHIEVEMENT_SUCCESS, "Achievement posted");
										}
									} else {
										nativeAchievementCallback(_callbackAddress, FB_ACHIEVEMENT_ERROR, "Response is NULL for achievement post.");
										return;
									}
								}
							});
						}
					};

					String facebookUser = "me";
					Bundle params = new Bundle();
					params.putString("achievement", _achievementURL);

					Request request = new Request(Session.getActiveSession(), facebookUser + "/achievements", params, HttpMethod.POST, callback);

					RequestAsyncTask task = new RequestAsyncTask(request);
					task.execute();
				} catch (Exception e) {
					LogE("Exception posting achievement = " + e + " For URL = " + _achievementURL);
				}
			}
		});

	}

	// //////////////////////////////////////////////////////////////////////

	static private boolean isCorruptSessionAll(int value, String callerID) {
		// Returns true when a Facebook call must not proceed: the licence or tier check fails, no
		// activity is set, or there is no session or it is closed. A session that exists but is
		// not yet opened passes, so callers may still meet an unopened session.
		Session session = Session.getActiveSession();
		boolean corrupt = true;

		if (isValidPackageName(value, callerID)) {
			if (mActivity == null) {
				LogE("Game Activity is NULL. Please provide the correct reference of game activity.");
			} else if (session == null || session.isClosed()) {
				LogE("Session is not active. Please login first with Facebook.");
			} else {
				corrupt = false;
			}
		}
		return corrupt;
	}

	static private boolean isCorruptSessionAllOthers(int value, String callerID) {
		// Same guard without the session test, for features that need no Facebook login such as
		// tweets and e-mail.
		boolean corrupt = true;

		if (isValidPackageName(value, callerID)) {
			if (mActivity == null) {
				LogE("Game Activity is NULL. Please provide the correct reference of game activity.");
			} else {
				corrupt = false;
			}
		}
		return corrupt;
	}

	/**
	 * After the guard the session is non-null and not closed, so the answer comes from isOpened;
	 * for example a created but not yet opened session gives false. The guard itself returns false
	 * for a null or closed session.
	 */
	private static boolean isFacebookSessionActive(long gameActivity) {
		boolean result = false;

		if (isCorruptSessionAll(_BASIC, "is facebook session active"))
			return result;

		Session session = Session.getActiveSession();

		if (session != null) {
			if (session.isOpened()) {
				result = true;

				if (mEnableDebugLogs)
					LogD("Session is open.");
			} else {
				result = false;

				if (mEnableDebugLogs)
					LogD("Session is closed.");
			}
		} else {
			if (mEnableDebugLogs)
				Log.i(TAG, "Session is NULL");
		}

		return result;
	}

	// //////////////////////////////////////////////////////////////////////
}
