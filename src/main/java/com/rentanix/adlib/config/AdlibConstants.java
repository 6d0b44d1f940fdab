/*
 * Gathers the constants shared by the SDK: HTTP and error codes, retry timing, handler message
 * codes, request result and state codes, bundled asset references, ad type, position, style, sound
 * and display codes, and loader modes. Not every entry is final. The counters, RETRY_DELAYS_SEC
 * and INIT_CONFIG_URL are mutable static state, seen and changed by every class that uses them.
 * DATA_DIR_PATH is computed once, when the class is first loaded.
 */
package com.rentanix.adlib.config;

import android.os.Environment;

/**
 * Constants used across the Adlib SDK
 */
public final class AdlibConstants {

    // ========== HTTP Response Codes ==========

    public static final int HTTP_OK = 200;

    public static final int HTTP_REDIRECT = 300;

    public static final int HTTP_BAD_REQUEST = 400;

    public static final int HTTP_SERVER_ERROR = 500;

    public static final int HTTP_NOT_IMPLEMENTED = 501;

    public static final int HTTP_BAD_GATEWAY = 502;

    // ========== Error Codes ==========

    public static final int ERROR_UNKNOWN = 900;

    // ========== Log Tag ==========

    public static final String LOG_TAG = "ADLIB_SDK";

    // ========== Retry Configuration ==========

    public static final int MAX_RETRY_COUNT = 4;

    public static final int SHORT_DELAY_MS = 1000;

    public static final int MEDIUM_DELAY_MS = 1000;

    public static final int LONG_DELAY_MS = 1000;

    /**
     * 30000 ms is thirty seconds.
     */
    public static final int REQUEST_TIMEOUT_MS = 30000;

    // ========== Handler Messages ==========

    public static final int MSG_START_DIALOG = 10;

    public static final int MSG_HIDE_START_DIALOG = 11;

    public static final int MSG_AD_SHOWN = 20;

    public static final int MSG_AD_CLOSED = 21;

    public static final int MSG_CONFIG_LOADED = 30;

    public static final int MSG_CONFIG_FAILED = 31;

    // ========== Request Result Codes ==========

    public static final int RESULT_FAILURE = -1;

    /**
     * The image listeners send -11 when a load is cancelled.
     */
    public static final int RESULT_CANCELLED = -11;

    /**
     * ConfigResponseHandler and XadDateHandler read code 1 as a connection error and 2 as a
     * received response. The image listeners, however, send 1 for a completed load, so what 1
     * means depends on the handler that receives it.
     */
    public static final int MSG_ERROR = 1;

    public static final int RESULT_NOT_READY = -2;

    public static final int MSG_SUCCESS = 2;

    public static final String SDK_VERSION = "4.254";

    public static final int RESULT_TIMEOUT = -3;

    public static final int MSG_RETRY = 3;

    public static final int RESULT_INVALID = -4;

    public static final int MSG_DISPLAY = 4;

    // ========== Request States ==========

    public static final int STATE_IDLE = 0;

    public static final int STATE_LOADING = 1;

    public static final int STATE_READY = 2;

    public static final int STATE_SHOWN = 3;

    public static final int STATE_CLOSED = 4;

    // ========== URL Assets ==========

    public static final String BANNER_BG_ASSET = "assets://adlib/adlib_banner_bg.png";

    public static final String BANNER_CLOSE_ASSET = "assets://adlib/adlib_btn_close.png";

    public static final String NATIVE_PLAY_ASSET = "assets://adlib/native_btn_play.png";

    public static final String NATIVE_SOUND_OFF_ASSET = "assets://adlib/native_sound_off.png";

    public static final String NATIVE_SOUND_ON_ASSET = "assets://adlib/native_sound_on.png";

    public static final String DRAVIBEX_CLOSE_ASSET = "assets://adlib/dravibex_btn_close.png";

    public static final String DRAVIBEX_REPLAY_ASSET = "assets://adlib/dravibex_btn_replay.png";

    public static final String DRAVIBEX_SOUND_OFF_ASSET = "assets://adlib/dravibex_sound_off.png";

    public static final String DRAVIBEX_SOUND_ON_ASSET = "assets://adlib/dravibex_sound_on.png";

    public static final String DRAVIBEX_VIB_MODE_ASSET = "assets://adlib/dravibex_vib_mode.png";

    // ========== URL Paths ==========

    public static final String DRAVIBEX_CLOSE_PATH = "adlib/dravibex_btn_close.png";

    public static final String DRAVIBEX_REPLAY_PATH = "adlib/dravibex_btn_replay.png";

    public static final String DRAVIBEX_SOUND_OFF_PATH = "adlib/dravibex_sound_off.png";

    public static final String DRAVIBEX_SOUND_ON_PATH = "adlib/dravibex_sound_on.png";

    public static final String DRAVIBEX_VIB_MODE_PATH = "adlib/dravibex_vib_mode.png";

    // ========== Ad Configuration Types ==========

    public static final int AD_TYPE_NONE = 0;

    /**
     * Positions run from 1 to 6 and styles continue from 7 to 9, so no style value collides with a
     * position.
     */
    public static final int AD_TYPE_BANNER = 1;

    public static final int AD_TYPE_INTERSTITIAL = 2;

    public static final int AD_POSITION_TOP = 1;

    public static final int AD_POSITION_BOTTOM = 2;

    public static final int AD_POSITION_CENTER = 3;

    public static final int AD_POSITION_LEFT = 4;

    public static final int AD_POSITION_RIGHT = 5;

    public static final int AD_POSITION_FULL = 6;

    public static final int DEFAULT_SIZE = 100;

    public static final int AD_STYLE_SMALL = 7;

    public static final int AD_STYLE_MEDIUM = 8;

    public static final int AD_STYLE_LARGE = 9;

    /**
     * Sound and vibration modes share one range, 1 to 4, so each code tells the mode apart.
     */
    public static final int SOUND_MODE_OFF = 1;

    public static final int SOUND_MODE_ON = 2;

    public static final int VIB_MODE_ON = 3;

    public static final int VIB_MODE_OFF = 4;

    public static final int DISPLAY_MODE_A = 1;

    public static final int DISPLAY_MODE_B = 2;

    public static final int DISPLAY_MODE_C = 3;

    public static final int DISPLAY_MODE_NONE = 0;

    public static final int DEFAULT_LIMIT = 100;

    // ========== Global State Counters ==========

    public static int pendingRequests = 0;

    public static int loadedCount = 0;

    public static int failedCount = 0;

    /**
     * Holds four entries, as many as MAX_RETRY_COUNT. The array itself is mutable.
     */
    public static int[] RETRY_DELAYS_SEC = {20, 40, 90, 150};

    // ========== Server URLs ==========

    public static String INIT_CONFIG_URL = "https://api.adnetwork.example/ad/config/init";

    /**
     * Evaluated when the class loads, through Environment.getExternalStorageDirectory, so it fixes
     * the storage root found at that moment.
     */
    public static final String DATA_DIR_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.adlibr";

    // ========== Loader modes of the banner (BannerAdView) and the interstitial requests ==========
    // Native: 0 the ad URL, 1 the demo URL. EX: 0 the ad URL, 1 the second ad URL.
    public static final int NATIVE_BANNER_TYPE = 0;
    public static final int EX_BANNER_TYPE = 0;
    public static final int DRAVIBEX_BANNER_TYPE = 0;
    public static final int NATIVE_MODE = 0;
    public static final int EXAD_TYPE = 1;
    public static final int DRAVIBEX_SOURCE = 0;
}
