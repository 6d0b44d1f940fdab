/*
 * Runs an app's update and event-popup flow from one shared instance. Callers set the application,
 * activity, server url (through init) and listeners; start() then records a first-launch time and
 * moves to PatchState.START. setStatus posts one runnable per recognised state onto the
 * main-thread handler, which drives the flow. A version JSON is parsed into an AppConfig (info)
 * that holds the required app version, notice texts, the list-data file location and the events
 * that match the device's timezone and language. checkUpdate shows the update and notice dialogs
 * from info, and showEventOverlay shows the first due event as an AlertDialog or as a centered
 * image overlay inside a caller-supplied RelativeLayout.
 */
package kr.co.sysavan.sspatcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kr.co.sysavan.sspatcher.view.ImagePopupView;

/**
 * PatcherManager manage connection to server and update processing.
 * Singleton object.
 * 
 */
public final class PatcherManager {
    /**
     * log tag.
     */
    static final String TAG = "sspatcher";

    /**
     * SharedPreferences key for first launch time.
     */
    private static final String FIRST_LAUNCHED_KEY = "info_first_launched_time_millis";

    /**
     * instance.
     */
    private static PatcherManager instance = null;

    /**
     * version json file name.
     */
    private final String VERSION_FILE_NAME = "version.json";

    /**
     * connection url.
     */
    String url = null;

    /**
     * status.
     */
    private int state = PatchState.IDLE;

    /**
     * application instance.
     */
    Application application = null;

    /**
     * activity.
     */
    Activity activity = null;

    /**
     * cmsid.
     */
    private String cmsId = null;

    /**
     * store id.
     */
    private String storeId = null;

    /**
     * handler for posted tasks.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * parsed version data.
     */
    AppConfig info = null;

    /**
     * temporary data.
     */
    VersionedData tempData = null;

    /**
     * local list data.
     */
    VersionedData localData = null;

    /**
     * update listener.
     */
    UpdateListener updateListener = null;

    /**
     * notice listener reference.
     */
    ValueProvider noticeListener = null;

    /**
     * event callback.
     */
    EventCallback eventCallback;

    /**
     * close listener.
     */
    CloseListener closeListener;

    /**
     * status listener.
     */
    StatusListener statusListener;

    /**
     * start listener.
     */
    EventPredicate startListener;

    /**
     * downloader.
     */
    PatchFileList downloader = null;

    /**
     * allow/disallow dialog display.
     */
    boolean allowDialog = true;

    /**
     * allow/disallow notice.
     */
    boolean allowNotice = true;

    /**
     * progress dialog reference.
     */
    ProgressDialog progressDialog = null;

    /**
     * application version.
     */
    double appVersion = 0.0;

    /**
     * event db.
     */
    private EventDbHelper eventDb = null;

    /**
     * enabled flag.
     */
    boolean enabled = false;

    /**
     * delivery allowed flag.
     */
    boolean deliveryAllowed = true;

    /** 
     * whether an update or notice dialog was shown.
     */
    private boolean dialogShown = false;

    /**
     * dialog mode.
     */
    int dialogMode = ActionMode.FIRST;

    /**
     * flag, initially set.
     */
    boolean initialFlag = true;

    /**
     * event listener.
     */
    UrlChecker eventListener = null;

    /**
     * unity mode: the list data goes to eventListener.
     */
    boolean deliverDataOnly = false;

    /**
     * download the patch files on a pool of their own.
     */
    boolean useOwnDownloadPool = false;

    /**
     * event popup listener of the game.
     */
    StatusListener eventPopupListener;

    /**
     * flag set from outside.
     */
    boolean externalFlag = false;

    /**
     * 최초 실행시간을 기록.
     */
    private long firstLaunchTime = 0;

    /**
     * state flag.
     */
    private boolean stateFlag = false;

    /**
     * start time.
     */
    private long startTime = System.currentTimeMillis();

    /**
     * overlay layout.
     */
    private RelativeLayout overlayLayout = null;

    /**
     * Hidden constructor.
     */
    private PatcherManager() {
    }

    /**
     * build dialog.
     * @param event event
     * @return AlertDialog instance
     */
    private Dialog buildDialog(PatcherEvent event) {

        // Builds a text-event dialog but does not show it. The event's url is captured here and
        // passed to the OK listener so a click can open it. The dialog is created on the activity
        // field, so setActivity must have been called first.
        final String matchedUrl = event.matchedUrl;

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(event.callback.message);
        builder.setTitle(event.callback.title);

        // An OK button is added only when the event has non-empty ok text. An event parsed without
        // "ok_btn" gets "" and so has no positive button.
        if (!TextUtils.isEmpty(event.callback.okButton)) {
            DialogInterface.OnClickListener oc = new OpenUrlDialogListener(this, event, matchedUrl);
            builder.setPositiveButton(event.callback.okButton, oc);
        }

        // 이미지의 close 버튼 또는 닫기 버튼 이름이 비어있는 경우에는 이벤트 창을 닫지
        // 않는다.
        if (!TextUtils.isEmpty(event.callback.closeButton)) {
            DialogInterface.OnClickListener cc = new CloseDialogListener(this, event);
            builder.setNegativeButton(event.callback.closeButton, cc);
        }

        // Cancelling with the back key or an outside touch goes to a listener bound to this event,
        // so dismissing without pressing a button still reaches event-specific code.
        builder.setOnCancelListener(new CancelDialogListener(this, event));
        // create() only builds the dialog; the caller decides when to show it.
        final AlertDialog dialog = builder.create();
        return dialog;
    }

    /**
     * static instance accessor.
     * If no instance available, create a instance.
     * @return PatcherManager instance
     */
    public static PatcherManager getInstance() {
        // Creates the single instance lazily on the first call. Every later call returns the same
        // object, so listeners, flags and parsed data set once stay for the life of the process.
        if (instance == null) {
            instance = new PatcherManager();
        }
        return instance;
    }

    /**
     * update progress dialog.
     * @param progress current value
     * @param max max value
     */
    void updateProgress(int progress, int max) {
        // Does nothing unless a progress dialog exists and dialogMode is ActionMode.FIRST. In any
        // other mode, progress reports are silently dropped.
        if (progressDialog == null || dialogMode != ActionMode.FIRST) {
            // no dialog shown
            return;
        }
        // The message is reset to the updating-now resource string on every call. setMax runs
        // before setProgress so the progress is read against the new maximum, for example 3 of 10.
        progressDialog.setMessage(application.getString(SspatcherResourceIds.sspatcher_patcher_updating_now));
        progressDialog.setMax(max);
        progressDialog.setProgress(progress);
    }

    /**
     * set url.
     * @param url url
     */
    private void setUrl(String url) {
        this.url = url;
    }

    /**
     * init app with the default server url.
     * @param cmsId cms id
     * @param storeId store id
     */
    private void requestVersion(String cmsId, String storeId) {
        // Uses a fixed default server address and delegates to init, which appends
        // "/<cmsId>_<variant>" to it to form the final url.
        String url = "http://fs.service.example/app/version";
        init(url, cmsId, storeId);
    }

    /**
     * set notice listener.
     * @param listener notice listener
     */
    private void setNoticeListener(ValueProvider listener) {
        this.noticeListener = listener;
    }

    /**
     * static network connection checker.
     * @param ctx context
     * @return true if network ok
     */
    public static boolean isNetworkConnected(Context ctx) {
        // A missing ConnectivityManager or no active network both count as disconnected. Otherwise
        // the result is whatever the active NetworkInfo reports from isConnected().
        boolean connected = false;
        final ConnectivityManager connectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            connected = false;
        } else {
            final NetworkInfo ni = connectivity.getActiveNetworkInfo();
            if (ni == null) {
                connected = false;
            } else {
                connected = ni.isConnected();
            }
        }
        return connected;
    }

    /**
     * 현재네트워크 타입을 가져온다.
     * @param ctx context
     * @return NetworkType
     */
    private static int getNetworkType(Context ctx) {
        // Maps the active network to a NetworkType: WIFI for Wi-Fi, MOBILE only for a mobile
        // network with a nonzero subtype, and NONE for everything else, including no network at
        // all.
        int networkType;

        final ConnectivityManager connectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity == null) {
            networkType = NetworkType.NONE;
        } else {
            final NetworkInfo ni = connectivity.getActiveNetworkInfo();
            if (ni == null) {
                networkType = NetworkType.NONE;
            } else {
                final int type = ni.getType();
                final int subtype = ni.getSubtype();

                if (type == ConnectivityManager.TYPE_WIFI) {
                    networkType = NetworkType.WIFI;
                } else if (type != ConnectivityManager.TYPE_MOBILE || subtype == 0) {
                    networkType = NetworkType.NONE;
                } else {
                    networkType = NetworkType.MOBILE;
                }
            }
        }
        return networkType;
    }

    /**
     * create popup view for image.
     * @param event event
     * @return popup view, null if image not exists
     */
    private ImagePopupView createImageView(PatcherEvent event) {
        // Returns null when the image file does not exist or decoding throws. The callers treat
        // null as "skip this event and try the next".
        ImagePopupView view = null;
        final File imageFile = FileUtil.getFile(event.callback.imagePath);
        if (imageFile.exists()) {
            Bitmap b = null;
            // Throwable is caught rather than Exception so that an OutOfMemoryError from a large
            // image also ends in a null view instead of ending the app.
            try {
                b = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            } catch (Throwable th) {
                Logger.e(TAG, "", th);
                return view;
            }
            view = new ImagePopupView(activity, b);
        }
        return view;
    }

    /**
     * parse version json.
     * @param str data string
     * @return AppConfig object.
     */
    AppConfig parseVersionJson(String str) {
        // Builds a fresh AppConfig from version JSON. Any JSONException, including a listdata
        // localpath that leaves the data folder, turns the whole result into null, so every caller
        // must null-check. The device language and timezone are read once here and used to filter
        // every event.
        AppConfig parsed = new AppConfig(this);
        final String currentLang = Locale.getDefault().getLanguage().toLowerCase();
        // getRawOffset is in milliseconds and excludes daylight saving; dividing by 1000 gives
        // seconds. For example, a UTC+9 zone gives 32400000 / 1000 = 32400, which is the value the
        // event "timezone" entries are compared against.
        final int currentTimezone = TimeZone.getDefault().getRawOffset() / 1000;

        try {
            final JSONObject jobj = new JSONObject(str);
            final JsonConfig jc = new JsonConfig(this, jobj, currentLang);

            // A missing top-level "version" is stored as -1.
            parsed.versionNumber = jc.optInt("version", -1);
            parsed.appInfo = jc.optString("notice", "");

            JsonConfig ji = jc.getJsonConfig("listdata");

            parsed.adInfo = ji.optString("url", "");
            parsed.listChecksum = ji.optString("checksum", "");
            parsed.localPath = ji.optString("localpath", "");
            // The list-data path is checked before anything else is read. A path that escapes the
            // folder of version.json makes the entire config invalid through the catch below.
            if (!isInDataFolder(parsed.localPath)) {
                throw new JSONException("invalid localpath");
            }

            ji = jc.getJsonConfig("app_info");
            parsed.noticeText = ji.optString("notice", "");
            // ratio holds the required app version. checkUpdate scales it by 1000 and compares it
            // with the installed version.
            parsed.ratio = ji.optDouble("version");
            // Only the exact value 1 means a forced update; 0, 2 or a missing key all give false.
            parsed.forceUpdate = ji.optInt("force_update", 0) == 1;
            parsed.updateUrl = ji.optString("update_url", "");
            parsed.eventCount = ji.optInt("action_log_cnt_per_once", 0);

            final JSONArray jarr = jc.optJsonArray("event");
            // events stays null when the "event" array is absent. An empty array yields an empty
            // list instead.
            parsed.events = null;

            if (jarr != null) {
                final ArrayList<PatcherEvent> evlist = new ArrayList<PatcherEvent>();
                for (int i = 0; i < jarr.length(); i++) {
                    final JSONObject jsonObj = jarr.getJSONObject(i);
                    final JsonConfig jconf = new JsonConfig(this, jsonObj, currentLang);

                    PatcherEvent event = new PatcherEvent();

                    // passedCount counts the two filters, timezone and language. Each filter
                    // passes when its array is absent or holds a match, so an event is kept only
                    // when the count reaches 2.
                    int passedCount = 0;

                    // 요구하는 시간대가 있다면 확인해 본다.
                    final JSONArray jsonTimezones = jconf.optJsonArray("timezone");
                    final JSONArray jsonLanguages = jconf.optJsonArray("language");

                    if (jsonTimezones != null) {
                        for (int j = 0; j < jsonTimezones.length(); ++j) {
                            // JSONArray.getInt throws for an entry that cannot be read as a
                            // number. That exception aborts the whole parse, not just this event.
                            if (jsonTimezones.getInt(j) == currentTimezone) {
                                ++passedCount;
                                break;
                            }
                        }
                    } else {
                        ++passedCount;
                    }

                    // 요구하는 언어가 있다면 확인해 본다.
                    if (jsonLanguages != null) {
                        for (int j = 0; j < jsonLanguages.length(); ++j) {
                            // The comparison ignores case against the lowercased device language,
                            // so an entry "KO" matches a device language "ko".
                            if (jsonLanguages.getString(j).compareToIgnoreCase(currentLang) == 0) {
                                ++passedCount;
                                break;
                            }
                        }
                    } else {
                        ++passedCount;
                    }

                    // 모두 통과한 경우에만 추가하게 된다.
                    if (passedCount != 2) {
                        continue;
                    }

                    event.eventId = jconf.getString("event_id");
                    event.startDate = jconf.getString("start_date");
                    event.endDate = jconf.getString("end_date");
                    event.matchedUrl = jconf.optString("url", "");
                    event.suppressed = jconf.optBoolean("url_in_app");

                    // These defaults are set before the optional "condition" object is read, so an
                    // event without that object keeps no scheme, "not", false and "both".
                    event.scheme = null;
                    event.installState = "not";
                    event.storeMatchedUrl = false;
                    event.paidState = "both";
                    final JsonConfig conditionObj = jconf.optJsonConfig("condition");
                    if (conditionObj != null) {
                        event.scheme = conditionObj.optString("check_scheme", null);
                        event.installState = conditionObj.optString("installed", "not");
                        event.storeMatchedUrl = conditionObj.optBoolean("run_installed_app");
                        event.paidState = conditionObj.optString("paid", "both");
                    }

                    final JsonConfig dj = jconf.getJsonConfig("dialog");
                    final String type = dj.getString("type");

                    event.callback = new DialogInfo(this);
                    // The type "image", in any case, selects PeriodMode.SECOND and the image
                    // fields. Every other type string is treated as a text dialog with
                    // PeriodMode.FIRST.
                    if (type.compareToIgnoreCase("image") == 0) {
                        event.callback.dialogType = PeriodMode.SECOND;
                        JsonConfig ij = dj.getJsonConfig("image");
                        event.callback.imagePath = ij.getString("localpath");
                        // An image path outside the data folder drops only this event through
                        // continue. A bad listdata localpath, by contrast, voids the whole config.
                        if (!isInDataFolder(event.callback.imagePath)) {
                            continue;
                        }
                        event.callback.imageChecksum = ij.getString("checksum");
                        event.callback.imageUrl = ij.getString("url");

                        final JSONArray okArr = dj.optJsonArray("ok_rect");
                        final JSONArray closeArr = dj.getJsonArray("close_rect");

                        // The rectangle arrays are [left, top, width, height] and are turned into
                        // Rect edges by addition. For example, [10, 20, 100, 40] becomes Rect(10,
                        // 20, 110, 60). ok_rect is optional, so an image event may have no OK
                        // area.
                        if (okArr != null) {
                            // JSONArray.getInt throws when the array has fewer than four entries,
                            // which voids the whole config.
                            event.callback.okRect = new Rect(okArr.getInt(0), okArr.getInt(1),
                                    okArr.getInt(0) + okArr.getInt(2),
                                    okArr.getInt(1) + okArr.getInt(3));
                        }
                        // close_rect is read unconditionally, so every image event that survives
                        // parsing has a close area.
                        event.callback.closeRect = new Rect(closeArr.getInt(0), closeArr.getInt(1),
                                closeArr.getInt(0) + closeArr.getInt(2),
                                closeArr.getInt(1) + closeArr.getInt(3));
                    } else {
                        // Text dialogs take an optional OK label that defaults to "". The title,
                        // message and close label are read with getString.
                        event.callback.dialogType = PeriodMode.FIRST;
                        event.callback.title = dj.getString("title");
                        event.callback.message = dj.getString("message");
                        event.callback.okButton = dj.optString("ok_btn", "");
                        event.callback.closeButton = dj.getString("close_btn");
                    }

                    final JsonConfig expose = jconf.getJsonConfig("expose");
                    final String cond = expose.getString("type");
                    // The expose type maps to a ConditionType regardless of case. An unrecognised
                    // type leaves conditionType unchanged, but the event is still added with its
                    // value.
                    if (cond.compareToIgnoreCase("period") == 0) {
                        event.conditionType = ConditionType.TWO;
                    } else if (cond.compareToIgnoreCase("times") == 0) {
                        event.conditionType = ConditionType.ONE;
                    } else if (cond.compareToIgnoreCase("until_ok") == 0) {
                        event.conditionType = ConditionType.THREE;
                    }

                    // The expose value is stored as rollAmount whatever the expose type is.
                    event.rollAmount = expose.getInt("value");

                    evlist.add(event);
                }
                // Events that pass the filters are listed in JSON order. That is also the order in
                // which the overlay methods try them.
                parsed.events = evlist;
            }
        } catch (JSONException e) {
            // Any malformed or missing required field ends here, and the caller receives null
            // rather than a partly filled config.
            parsed = null;
        }
        return parsed;

    }

    /**
     * check that a relative path resolves inside the folder holding the version file.
     * @param path path as given in the version json
     * @return true if the resolved file stays inside that folder
     */
    private boolean isInDataFolder(String path) {
        // Both the folder holding version.json and the target are resolved to canonical paths, so
        // ".." segments and symbolic links are resolved before the comparison. For example,
        // "../other" resolves outside the folder and gives false.
        try {
            final File base = FileUtil.getFile(VERSION_FILE_NAME).getParentFile();
            // When the version file has no parent, the process's current directory, from new
            // File(""), becomes the base.
            String basePath = (base != null ? base : new File("")).getCanonicalPath();
            final String target = FileUtil.getFile(path).getCanonicalPath();
            // A path that resolves to the folder itself counts as inside.
            if (target.equals(basePath)) {
                return true;
            }
            // The separator is appended before startsWith so that a sibling such as "/data/files2"
            // is not accepted as lying inside "/data/files".
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.startsWith(basePath);
        } catch (IOException e) {
            // If canonical resolution fails, the path is rejected.
            return false;
        }
    }

    /**
     * set dialog mode.
     * @param mode mode
     */
    private void setDialogMode(int mode) {
        this.dialogMode = mode;
    }

    /**
     * allow/disallow dialog.
     * @param allow allow
     */
    private void setAllowDialog(Boolean allow) {
        this.allowDialog = allow;
    }

    /**
     * Save version json data to file.
     * Saves only if no local list data exists yet.
     * @param versionJson version json
     * @param listJson config json
     */
    private void saveVersionFiles(String versionJson, String listJson) {
        // Writes the new files only when there is no usable local copy. If the stored version.json
        // parses and the list file it names has text, both files are left untouched. This is the
        // same test hasLocalVersion performs.
        boolean saved = false;
        String prevVersionJson = FileUtil.readText(FileUtil.getFile(VERSION_FILE_NAME));
        if (!TextUtils.isEmpty(prevVersionJson)) {
            final AppConfig appConfig = parseVersionJson(prevVersionJson);
            if (appConfig != null) {
                final File f = FileUtil.getFile(appConfig.localPath);
                final String data = FileUtil.readText(f);
                if (!TextUtils.isEmpty(data)) {
                    saved = true;
                }
            }
        }
        if (saved == false) {
            // version.json is written first. The new JSON is then parsed so the list data lands at
            // the localpath named by the new config.
            FileUtil.writeText(FileUtil.getFile(VERSION_FILE_NAME), versionJson);

            final AppConfig parsed = parseVersionJson(versionJson);
            // versionJson must be a version config that parses, because its localpath decides
            // where listJson is written.
            FileUtil.writeText(FileUtil.getFile(parsed.localPath), listJson);
        }
    }

    /**
     * initialize ids, app version and url.
     * @param serverUrl server url
     * @param cmsId cms id
     * @param storeId store id
     */
    private void setupCmsId(String serverUrl, String cmsId, String storeId) {
        // Stores the ids and configures WebLogger with them. It derives appVersion from the
        // package versionName, then builds url as serverUrl/cmsId_variant, the same way init does.
        Logger.d(TAG, String.format("CMSID:%s", cmsId));
        this.cmsId = cmsId;
        this.storeId = storeId;
        WebLogger.getInstance().configure(application, this.cmsId, this.storeId);

        String appVersionString = "0.0";
        try {
            final PackageInfo info = application.getPackageManager().getPackageInfo(
                    application.getPackageName(), 0);
            appVersionString = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e.getMessage());
        }
        try {
            this.appVersion = Double.valueOf(appVersionString);
        } catch (NumberFormatException e1) {
            this.appVersion = 0.0;
        }

        // The fallback runs when versionName is not a plain number. Commas become dots, and
        // everything after the first dot becomes the fraction; for example, "3.4.2" gives major
        // "3" and minor "42", so 3.42.
        if (this.appVersion == 0.0) {
            try {
                final String tmp = appVersionString.replace(",", ".");
                final int firstDot = tmp.indexOf(".");
                final int lastDot = tmp.lastIndexOf(".");

                if (firstDot > 0 && lastDot > 0 && firstDot != lastDot) {
                    final String major = tmp.substring(0, firstDot);
                    final String minor = tmp.substring(firstDot).replace(".", "");
                    this.appVersion = Double.valueOf(major + "." + minor);
                }
            } catch (Exception e) {
            }
        }

        final String variant = WebLogger.getInstance().getVariant("unknown");
        // For example, serverUrl "base", cmsId "abc" and variant "free" give "base/abc_free".
        this.url = String.format("%s/%s_%s", serverUrl, cmsId, variant);
    }

    /**
     * show event dialog.
     * @param container overlay container
     * @return false if nothing was shown
     */
    private boolean showPendingDialog(RelativeLayout container) {

        // Walks info.events in order and shows only the first event that shouldShow approves. A
        // text event is always shown. An image event is shown only when its file decodes;
        // otherwise the loop moves on to the next event.
        boolean ret = false;
        if (info == null || info.events == null) {
            return ret;
        }

        getPreferences();
        // Any previous overlay is removed first, so at most one image overlay is attached to the
        // container at a time.
        dismissOverlay(container);
        final long now = System.currentTimeMillis();

        for (final PatcherEvent event : info.events) {
            if (!event.shouldShow(now, false)) {
                continue;
            }

            if (event.callback.dialogType == PeriodMode.FIRST) {
                // show popup dialog.
                final String matched = event.matchedUrl;
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(event.callback.message);
                builder.setTitle(event.callback.title);

                if (!TextUtils.isEmpty(event.callback.okButton)) {
                    final DialogInterface.OnClickListener c1 = new OpenUrlDialogListener(this,
                            event, matched);
                    builder.setPositiveButton(event.callback.okButton, c1);
                }
                if (!TextUtils.isEmpty(event.callback.closeButton)) {
                    final DialogInterface.OnClickListener c2 = new CloseDialogListener(this,
                            event);
                    builder.setNegativeButton(event.callback.closeButton, c2);
                }
                builder.setOnCancelListener(new CancelDialogListener(this, event));
                builder.create().show();

                // ready() is called only after the dialog has actually been shown.
                event.ready();

                ret = true;
                break;
            } else {

                final ImagePopupView view = createImageView(event);
                if (view != null) {

                    if (event.callback.okRect != null) {
                        final String matched = event.matchedUrl;
                        view.addClickArea(event.callback.okRect, new OpenUrlClickListener(this, event,
                                container, matched));
                    }
                    if (event.callback.closeRect != null) {
                        view.addClickArea(event.callback.closeRect, new CloseClickListener(this, event,
                                container));
                    }

                    // The currently focused view is kept in the overlay's tag so dismissOverlay
                    // can hand focus back to it.
                    final View prev = activity.getCurrentFocus();

                    overlayLayout = new RelativeLayout(activity);
                    // Alpha 175 of 255 gives a mostly opaque black layer that dims everything
                    // behind the image.
                    overlayLayout.setBackgroundColor(Color.argb(175, 0, 0, 0));

                    // 모달창이 뜨는 부분을 정중앙으로 잡는다.
                    final android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) view
                            .getLayoutParams();
                    // This relies on ImagePopupView already carrying RelativeLayout.LayoutParams.
                    // The added rule centers the image within the full-screen overlay.
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    overlayLayout.addView(view, params);
                    container.addView(overlayLayout, new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
                    // Making the overlay focusable in touch mode and requesting focus lets it
                    // receive key events, so BackKeyListener sees the back key.
                    overlayLayout.setFocusableInTouchMode(true);
                    overlayLayout.setFocusable(true);
                    overlayLayout.requestFocus();
                    overlayLayout.setTag(prev);

                    // Taps on the dimmed area go to this listener instead of passing through to
                    // the views beneath the overlay.
                    overlayLayout.setOnClickListener(new EmptyViewClickListener(this));

                    overlayLayout.setOnKeyListener(new BackKeyListener(this, event, container));

                    event.ready();

                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    /**
     * set deliveryAllowed.
     * @param value value
     */
    private void setDeliveryAllowed(boolean value) {
        this.deliveryAllowed = value;
    }

    /**
     * find event from list.
     * @param checkLog check log
     * @return PatcherEvent
     */
    private PatcherEvent findActiveEvent(boolean checkLog) {
        // Returns the first event that shouldShow accepts with the given checkLog flag, or null
        // when none does. info and info.events must both be non-null.
        PatcherEvent event = null;
        final long now = System.currentTimeMillis();
        for (final PatcherEvent e : info.events) {
            if (e.shouldShow(now, checkLog)) {
                event = e;
                break;
            }
        }

        return event;
    }

    /**
     * set initial flag.
     * @param value value
     */
    private void setInitialFlag(boolean value) {
        this.initialFlag = value;
    }

    /**
     * set state flag.
     * @param value value
     */
    private void setStateFlag(boolean value) {
        this.stateFlag = value;
    }

    /**
     * check if dialog shown.
     * @return true if displaying
     */
    private boolean isDialogShown() {
        return this.dialogShown;
    }

    /**
     * get url.
     * @return url string
     */
    private String getUrl() {
        return this.url;
    }

    /**
     * clear event table.
     */
    private void clearEventTable() {
        // Does nothing until setApplication has created the helper. A delete with a null where
        // clause removes every row, and the database is closed right after.
        if (eventDb != null) {
            SQLiteDatabase db = eventDb.getWritableDatabase();
            db.delete(EventDbHelper.getTableName(), null, null);
            db.close();
        }
    }

    /**
     * remember launch time.
     */
    private void initFirstLaunchTime() {
        // The first call stores the current time. Later calls read the stored value back, so the
        // first-launch time stays fixed across launches.
        final SharedPreferences sp = getPreferences();
        if (!sp.contains(FIRST_LAUNCHED_KEY)) {
            firstLaunchTime = System.currentTimeMillis();
            if (sp.contains("flag_skipped_first_check_event")) {
                // If the "flag_skipped_first_check_event" key exists, whatever its value, the
                // stored time is moved back by 86,400,000 ms (24 hours). For example,
                // 1,000,000,000,000 becomes 999,913,600,000.
                firstLaunchTime = firstLaunchTime - 86400000L;
            }

            final SharedPreferences.Editor editor = sp.edit();
            editor.putLong(FIRST_LAUNCHED_KEY, firstLaunchTime);
            // commit() writes the value synchronously before the method returns.
            editor.commit();
        } else {
            firstLaunchTime = sp.getLong(FIRST_LAUNCHED_KEY, System.currentTimeMillis());
        }
    }

    /**
     * load data from local file.
     */
    private void loadData() {
        // Parses the stored version.json only when no config is loaded yet. A parse failure leaves
        // info null, which also skips the list loading below.
        if (info == null) {
            String json = FileUtil.readText(FileUtil.getFile(VERSION_FILE_NAME));
            if (!TextUtils.isEmpty(json)) {
                info = parseVersionJson(json);
            }
        }

        // The list data is reloaded when none is loaded or its text is empty. localData is
        // replaced before the file is read, so a missing file or bad JSON still leaves a
        // VersionedData with its default values.
        if (info != null && (localData == null || TextUtils.isEmpty(localData.dataText))) {
            localData = new VersionedData(this);

            String jsonStr = FileUtil.readText(FileUtil.getFile(info.localPath));
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    // parse local list data file.
                    final JSONObject jsonData = new JSONObject(jsonStr);
                    // A missing "version" in the list file is stored as -1.
                    localData.versionNumber = jsonData.optInt("version", -1);
                    localData.dataText = jsonData.optString("data", "");
                } catch (JSONException e) {
                    Logger.d(TAG, e.toString());
                }
            }
        }
    }

    /**
     * check if local list data exists.
     * @return true if has data file
     */
    private boolean hasLocalVersion() {
        // Returns true only when the stored version.json parses and the list file it names
        // contains non-empty text.
        boolean exist = false;
        String prevVersionJson = FileUtil.readText(FileUtil.getFile(VERSION_FILE_NAME));
        if (!TextUtils.isEmpty(prevVersionJson)) {
            final AppConfig appConfig = parseVersionJson(prevVersionJson);
            if (appConfig != null) {
                final File f = FileUtil.getFile(appConfig.localPath);
                final String data = FileUtil.readText(f);
                if (!TextUtils.isEmpty(data)) {
                    exist = true;
                }
            }
        }
        return exist;
    }

    /**
     * get preferences.
     * @return shared preferences
     */
    private SharedPreferences getPreferences() {
        // Preferences live in a private file named after TAG. setApplication must have been called
        // before this.
        return application.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * read list data.
     * if parameter is null, read local list data file.
     * @param bytes bytes
     * @return content string
     */
    public final String readVersionJson(byte[] bytes) {
        // Non-null bytes are decoded with the platform default charset, which is UTF-8 on Android.
        // A null argument reads the list file instead, which requires info to be loaded.
        String ret;
        if (bytes != null) {
            ret = new String(bytes);
        } else {
            ret = FileUtil.readText(FileUtil.getFile(info.localPath));
        }
        return ret;
    }

    /**
     * set new patch state.
     * @param newState new state
     */
    public final void setStatus(int newState) {
        // Each recognised state posts its runnable to the main looper, so the work runs later on
        // the UI thread, after this method has returned. Calls made from the UI thread therefore
        // never nest.
        switch (newState) {
            case PatchState.CONNECTION:
                handler.post(new ConnectionStateRunnable(this));
                break;
            case PatchState.DOWNLOAD_VERSION_FILE:
                handler.post(new DownloadVersionRunnable(this));
                break;

            case PatchState.LOAD_LIST_CONFIG:
                handler.post(new LoadListConfigRunnable(this));
                break;

            case PatchState.APPLY_PATCH_LIST:
                handler.post(new ApplyPatchListRunnable(this));
                break;

            case PatchState.FINISHED:
                handler.post(new StartPatcherRunnable(this));
                break;

            case PatchState.DOWNLOAD_FILES:
                handler.post(new DownloadFilesRunnable(this));
                break;

            case PatchState.SHOW_PROGRESS:
                handler.post(new ShowProgressRunnable(this));
                break;
            case PatchState.START: 
                handler.post(new SetStateRunnable(this));
                break;
            default:
                break;
        }
        // state is recorded immediately, before the posted runnable runs. An unlisted value such
        // as IDLE posts nothing but is still stored.
        this.state = newState;
    }

    /**
     * set activity.
     * @param act activity
     */
    public final void setActivity(Activity act) {
        // Dialogs and overlays are built on this activity, so it must be set before
        // showEventOverlay or the event dialogs are used.
        activity = act;
    }

    /**
     * Sets the application instance.
     * @param app application instance
     */
    public final void setApplication(Application app) {
        // Must be called before init, start, the preference accessors and getEventDatabase,
        // because they all dereference application or eventDb.
        application = app;
        AppContext.init(application);
        eventDb = new EventDbHelper(application);
    }

    /**
     * dismiss current overlay.
     * @param container layout
     */
    public final void dismissOverlay(RelativeLayout container) {
        // Hands focus back to the view that held it when the overlay was shown, then hides and
        // empties the overlay and detaches it from the container.
        if (overlayLayout != null) {
            Object tag = overlayLayout.getTag();
            if (tag != null && (tag instanceof View)) {
                try {
                    ((View) tag).requestFocus();
                } catch (Throwable th) {
                    Log.e(TAG, "", th);
                }
            }
            overlayLayout.setVisibility(View.GONE);
            overlayLayout.removeAllViews();
            container.removeView(overlayLayout);
        }
        // The field is cleared even when no overlay was present, so a second call does nothing.
        overlayLayout = null;
    }

    /**
     * allow/disallow notice.
     * @param v enabled
     */
    public final void setAllowNotice(Boolean v) {
        // The Boolean is unboxed, so passing null throws a NullPointerException.
        allowNotice = v;
    }

    /**
     * initialize ids, app version and url.
     * @param serverUrl url for server
     * @param cmsId cms id
     * @param storeId store id
     */
    public final void init(String serverUrl, String cmsId, String storeId) {
        // setApplication must have been called first, because WebLogger configuration and the
        // package lookup both use application.
        Logger.d(TAG, String.format("CMSID:%s", cmsId));
        this.cmsId = cmsId;
        this.storeId = storeId;
        WebLogger.getInstance().configure(application, this.cmsId, this.storeId);

        String appVersionString = "0.0";
        try {
            final PackageInfo info = application.getPackageManager().getPackageInfo(
                    application.getPackageName(), 0);
            appVersionString = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e.getMessage());
        }
        try {
            // A plain decimal versionName such as "1.5" parses directly to 1.5 and skips the
            // fallback.
            this.appVersion = Double.valueOf(appVersionString);
        } catch (NumberFormatException e1) {
            this.appVersion = 0.0;
        }

        // A failure anywhere in the fallback is swallowed and leaves appVersion at 0.0.
        if (this.appVersion == 0.0) {
            try {
                final String tmp = appVersionString.replace(",", ".");
                final int firstDot = tmp.indexOf(".");
                final int lastDot = tmp.lastIndexOf(".");

                if (firstDot > 0 && lastDot > 0 && firstDot != lastDot) {
                    final String major = tmp.substring(0, firstDot);
                    final String minor = tmp.substring(firstDot).replace(".", "");
                    this.appVersion = Double.valueOf(major + "." + minor);
                }
            } catch (Exception e) {
            }
        }

        // The variant comes from WebLogger and defaults to "unknown".
        final String variant = WebLogger.getInstance().getVariant("unknown");
        this.url = String.format("%s/%s_%s", serverUrl, cmsId, variant);

    }

    /**
     * set ui activity listener.
     * @param listener listener
     */
    public final void setOnEventListener(UrlChecker listener) {
        this.eventListener = listener;
    }

    /**
     * set start listener.
     * @param listener listener
     */
    public final void setOnStartListener(EventPredicate listener) {
        this.startListener = listener;
    }

    /**
     * set close listener.
     * @param listener listener
     */
    public final void setOnCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * set status listener.
     * @param listener listener
     */
    public final void setOnStatusListener(StatusListener listener) {
        // The same listener serves as both the status listener and the game's event-popup
        // listener.
        this.statusListener = listener;
        this.eventPopupListener = listener;
    }

    /**
     * set the listener of the shown overlay's close; the game's popup listener still hears it.
     * @param listener listener
     */
    public final void setOnCloseListener(final StatusListener listener) {
        // Replaces statusListener with a wrapper that calls the given listener first and then
        // eventPopupListener, read at call time. Calling setOnStatusListener afterwards replaces
        // this wrapper entirely.
        this.statusListener = ok -> {
            listener.onEventPopupClosed(ok);
            if (eventPopupListener != null) {
                eventPopupListener.onEventPopupClosed(ok);
            }
        };
    }

    /**
     * unity mode: hand the list data to the unity check callback.
     * @param mode mode
     */
    public final void setUnityMode(boolean mode) {
        // When true, the list data is handed to the event listener.
        this.deliverDataOnly = mode;
    }

    /**
     * set event callback.
     * @param listener callback
     */
    public final void setOnEventCallback(EventCallback listener) {
        this.eventCallback = listener;
    }

    /**
     * set update listener.
     * @param listener listener implementation.
     */
    public final void setOnUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    /**
     * set enable flag.
     * @param b enable flag
     */
    public final void setEnabled(boolean b) {
        this.enabled = b;
    }

    /**
     * get local data.
     * @return local list data
     */
    public final VersionedData getLocalData() {
        return this.localData;
    }

    /**
     * set external flag.
     * @param value value
     */
    public final void setExternalFlag(boolean value) {
        this.externalFlag = value;
    }

    /**
     * show update dialog if need update, then the notice dialog if any.
     * @param activity activity used for the dialogs
     * @return false if a forced update dialog was shown, true otherwise.
     */
    public final boolean checkUpdate(Activity activity) {
        // With no config loaded, no dialog is shown and the method returns true.
        if (info != null) {
            // Any failure reading the package info leaves "0.0".
            String appVersionString = "0.0";
            try {
                final PackageInfo pinfo = application.getPackageManager().getPackageInfo(
                        application.getPackageName(), 0);
                appVersionString = pinfo.versionName;
            } catch (Exception e) {
            }

            double parsedVersion = this.appVersion;
            try {
                // A null versionName is caught as well and keeps the value init derived.
                parsedVersion = Double.valueOf(appVersionString);
            } catch (NumberFormatException | NullPointerException e) {
                // not a plain number, such as "3.4.2": the version that init normalised stays
            }
            // Both versions are scaled by 1000 and truncated to int, so they are compared to three
            // decimal places. For example, installed 1.5 gives 1500 and required 2.0 gives 2000,
            // so the update path runs.
            final int myver = (int) (parsedVersion * 1000);
            final int desiredver = (int) (info.ratio * 1000);

            if (myver < desiredver) {
                // update
                if (info.forceUpdate || (!TextUtils.isEmpty(info.adInfo) && localData == null)) {
                    // force update
                    final AlertDialog dlg = new AlertDialog.Builder(activity)
                            .setTitle(SspatcherResourceIds.sspatcher_notice_dlg_title)
                            .setMessage(info.noticeText)
                            .setPositiveButton(SspatcherResourceIds.sspatcher_dlg_update,
                                    new UpdateOkListener(this))
                            .setCancelable(true)
                            .setOnCancelListener(new UpdateCancelListener(this)).create();
                    dlg.setOnDismissListener(new DismissListener(this, activity));
                    dlg.show();
                    dialogShown = true;
                    // Returning here means the notice dialog below is not shown while a forced
                    // update is pending.
                    return false;
                } else if (myver < desiredver && !info.forceUpdate) {
                    // update option

                    new AlertDialog.Builder(activity)
                            .setTitle(SspatcherResourceIds.sspatcher_notice_dlg_title)
                            .setMessage(info.noticeText)
                            .setPositiveButton(SspatcherResourceIds.sspatcher_dlg_update,
                                    new UpdateConfirmClickListener(this))
                            .setNegativeButton(SspatcherResourceIds.sspatcher_dlg_cancel,
                                    new UpdateCancelClickListener(this)).setCancelable(true).show();
                    // The optional dialog clears dialogShown and does not return, so the notice
                    // below can open on top of it.
                    dialogShown = false;
                }
            }

            // The notice from the top-level "notice" key is shown whenever it is non-empty, and it
            // sets dialogShown.
            if (!TextUtils.isEmpty(info.appInfo)) {
                new AlertDialog.Builder(activity)
                        .setTitle(SspatcherResourceIds.sspatcher_notice_dlg_title)
                        .setMessage(info.appInfo)
                        .setPositiveButton(SspatcherResourceIds.sspatcher_dlg_confirm,
                                new NoOpDialogClickListener(this)).show();
                dialogShown = true;
            }
        }
        // Reached when there was no config, no update was needed, or only the optional update
        // dialog was offered.
        return true;
    }

    /**
     * show the first applicable event as dialog or image overlay.
     * @param container UI layout
     * @return false if nothing was shown
     */
    public final boolean showEventOverlay(final RelativeLayout container) {
        // Without a parsed config there is nothing to show. Otherwise only the first due event is
        // shown, and later events wait for another call.
        if (info == null) {
            return false;
        }
        boolean ret = false;
        if (info.events != null) {

            getPreferences();
            // An existing overlay is removed before a new one can be attached.
            dismissOverlay(container);
            final long now = System.currentTimeMillis();

            for (final PatcherEvent event : info.events) {
                // shouldShow is called with false here, unlike findActiveEvent, which passes its
                // caller's checkLog flag.
                if (!event.shouldShow(now, false)) {
                    continue;
                }

                if (event.callback.dialogType == PeriodMode.FIRST) {

                    // show popup dialog.
                    final String matched = event.matchedUrl;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(event.callback.message);
                    builder.setTitle(event.callback.title);

                    if (!TextUtils.isEmpty(event.callback.okButton)) {
                        final DialogInterface.OnClickListener c1 = new OpenUrlDialogListener(this,
                                event, matched);
                        builder.setPositiveButton(event.callback.okButton, c1);
                    }
                    if (!TextUtils.isEmpty(event.callback.closeButton)) {
                        final DialogInterface.OnClickListener c2 = new CloseDialogListener(this,
                                event);
                        builder.setNegativeButton(event.callback.closeButton, c2);
                    }
                    builder.setOnCancelListener(new CancelDialogListener(this, event));
                    // No reference to the dialog is kept; the listeners bound to the event handle
                    // its buttons and cancellation.
                    builder.create().show();

                    // The event is marked only after its popup is visible.
                    event.ready();

                    ret = true;
                    break;
                } else {

                    // A null view means the image is missing or undecodable. The loop then tries
                    // the next event, so one missing download does not block the others.
                    final ImagePopupView view = createImageView(event);
                    if (view != null) {

                        if (event.callback.okRect != null) {
                            final String matched = event.matchedUrl;
                            view.addClickArea(event.callback.okRect, new OpenUrlClickListener(this,
                                    event, container, matched));
                        }
                        if (event.callback.closeRect != null) {
                            view.addClickArea(event.callback.closeRect, new CloseClickListener(this, event,
                                    container));
                        }

                        // The focused view is stored in the overlay's tag so dismissOverlay can
                        // restore focus later.
                        final View prev = activity.getCurrentFocus();

                        overlayLayout = new RelativeLayout(activity);
                        // A black layer at alpha 175 of 255 dims the screen behind the centered
                        // image.
                        overlayLayout.setBackgroundColor(Color.argb(175, 0, 0, 0));

                        // 모달창이 뜨는 부분을 정중앙으로 잡는다.
                        final android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) view
                                .getLayoutParams();
                        // This assumes the view already carries RelativeLayout.LayoutParams, and
                        // it centers the view in the overlay.
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        overlayLayout.addView(view, params);
                        container.addView(overlayLayout, new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.FILL_PARENT,
                                ViewGroup.LayoutParams.FILL_PARENT));
                        overlayLayout.setFocusableInTouchMode(true);
                        overlayLayout.setFocusable(true);
                        // Focus lets the overlay receive the back key through the key listener set
                        // below.
                        overlayLayout.requestFocus();
                        overlayLayout.setTag(prev);

                        overlayLayout.setOnClickListener(new EmptyViewClickListener(this));

                        // The listener receives the container so a back press can remove this
                        // overlay from it.
                        overlayLayout.setOnKeyListener(new BackKeyListener(this, event, container));

                        event.ready();

                        ret = true;
                        break;
                    }
                }
            }
        }

        // true means exactly one event was shown and marked ready.
        return ret;
    }

    /**
     * get event datadase.
     * set true if you need read data only.
     * @param readonly read only
     * @return readable/writable database
     */
    final SQLiteDatabase getEventDatabase(boolean readonly) {
        // setApplication must have been called. The caller gets the helper's database and closes
        // it when done, as clearEventTable does.
        return readonly ? eventDb.getReadableDatabase() : eventDb.getWritableDatabase();
    }

    /**
     * get version info.
     * @return version info
     */
    public final AppConfig getInfo() {
        return info;
    }

    /**
     * 현재 네트워크가 연결되어 있는 타입을 리턴한다.
     * @return NetworkType
     */
    public final int getCurrentNetworkType() {
        // Uses the same mapping as getNetworkType but reads from the application context. Wi-Fi
        // and mobile return early, and every other case falls through to NONE.
        int networkType;

        final ConnectivityManager connectivity = (ConnectivityManager) application
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivity != null) {
            final NetworkInfo ni = connectivity.getActiveNetworkInfo();
            if (ni != null) {
                final int type = ni.getType();
                final int subtype = ni.getSubtype();

                if (type == ConnectivityManager.TYPE_WIFI) {
                    return NetworkType.WIFI;
                } else if (type == ConnectivityManager.TYPE_MOBILE && subtype != 0) {
                    return NetworkType.MOBILE;
                }
            }
        }

        networkType = NetworkType.NONE;

        return networkType;
    }

    /**
     * 네트워크가 연결되어 있는지 확인.
     * @return YES/NO
     */
    public final boolean isNetworkAvailable() {
        // application must be set, because the check uses its ConnectivityManager.
        return isNetworkConnected(application);
    }

    /**
     * 이벤트 관련 이미지 다운로드 추가.
     * 패치리스트에 추가.
     */
    public final void sendPendingEvents() {

        // Queues image downloads for image events whose url, path and checksum are all non-null.
        // This needs info loaded and the downloader that start() creates.
        if (info.events != null) {
            for (final PatcherEvent e : info.events) {
                if (e.callback.dialogType == PeriodMode.SECOND && e.callback.imageUrl != null
                        && e.callback.imagePath != null && e.callback.imageChecksum != null) {
                    downloader.addFile(e.callback.imageUrl, e.callback.imageChecksum,
                            e.callback.imagePath, true);
                }
            }
        }

        // Moves to DOWNLOAD_FILES even when no image was queued.
        setStatus(PatchState.DOWNLOAD_FILES);
    }

    /**
     * application finish.
     */
    public final void exitApp() {

        // Sends the task to the background and finishes the activity, dropping the reference
        // before the process ends.
        if (activity != null) {
            activity.moveTaskToBack(true);
            activity.finish();
            activity = null;
        }

        // Killing the process means no code after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * open the app store page.
     */
    public final void moveToAppStore() {
        // findMarket maps cmsId to a market number. 0 only logs an error; 2 to 5 launch with the
        // package name; any other value launches with storeId.
        boolean launched = false;
        final String packageName = application.getPackageName();
        final int marketNumber = MarketLauncher.findMarket(cmsId);
        switch (marketNumber) {
            case 0:
                Log.e(TAG, "moveToAppStore findMarketFromCMSID return NONE");
                break;

            case 2:
            case 3:
            case 4:
            case 5:
                launched = MarketLauncher.launch(application, marketNumber, packageName, true,
                        false);
                break;

            default:
                launched = MarketLauncher.launch(application, marketNumber, storeId, true, false);
                break;
        }

        // A market that could not be launched is reported to WebLogger as a patcher_error event.
        if (!launched) {
            WebLogger.getInstance().logEventWithValue("patcher_error", "msg",
                    "update_method_unsupported");
        }
    }

    /**
     * start patcher.
     */
    public final void start() {
        // Both setApplication and init are required. If either is missing, the call only logs and
        // no state change happens.
        if (application == null) {
            Logger.d(TAG, "application not set");
        } else if (url == null) {
            Logger.d(TAG, "url not set");
        } else {
            // Every start resets dialogShown and creates a fresh PatchFileList, so files queued by
            // an earlier run are dropped.
            dialogShown = false;
            downloader = new PatchFileList(this);
            this.startTime = System.currentTimeMillis();
            // The first launch time is recorded on the first run and read back afterwards, with
            // the same one-day shift that initFirstLaunchTime applies.
            SharedPreferences sp = getPreferences();
            if (!sp.contains(FIRST_LAUNCHED_KEY)) {
                firstLaunchTime = System.currentTimeMillis();
                if (sp.contains("flag_skipped_first_check_event")) {
                    firstLaunchTime = firstLaunchTime - 86400000L;
                }

                final SharedPreferences.Editor editor = sp.edit();
                editor.putLong(FIRST_LAUNCHED_KEY, firstLaunchTime);
                editor.commit();
            } else {
                firstLaunchTime = sp.getLong(FIRST_LAUNCHED_KEY, System.currentTimeMillis());
            }
            // START posts SetStateRunnable, and the rest of the flow proceeds from the posted
            // runnables.
            setStatus(PatchState.START);
        }
    }

    /**
     * get downloader.
     * @return downloader
     */
    public final PatchFileList getDownloader() {
        // Returns null until start() has run.
        return downloader;
    }

    /**
     * get first launch time.
     * @return first launch time
     */
    final long getFirstLaunchTime() {
        // Stays 0 until start() or initFirstLaunchTime sets it.
        return firstLaunchTime;
    }

    /**
     * get initial flag.
     * @return initial flag
     */
    final boolean isFlagI() {
        // initialFlag starts as true and changes only through setInitialFlag.
        return initialFlag;
    }

    /**
     * get state flag.
     * @return state flag
     */
    public final boolean isStateFlag() {
        // stateFlag starts as false and changes only through setStateFlag.
        return stateFlag;
    }

}
