/*
 * Collects analytics events as JSON strings, queues them in SQLite, and uploads them in batches
 * along with device and app details. configure must run first, because it opens the database and
 * reads the UDID, locale, time zone, OS and screen-size variant; until then enqueued INSERT
 * statements only pile up in pendingQueries. Each enqueueLog call adds an INSERT and then calls
 * sendPendingLogs. That method writes the pending inserts and may hand up to 50 of the oldest rows
 * to a WebLogSender, which deletes or requeues them. addActiveSource and removeActiveSource time
 * sessions and log the total as a tts event at most once per 15 minutes.
 */
package kr.co.sysavan.sspatcher;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.util.DisplayMetrics;

import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebLogger {
    private static WebLogger instance = null;
    private static final String LOG_TAG = "ssweblog";
    private static String lastKnownValue = null;

    /**
     * Falls back to "0.0" when the package lookup throws; the exception is swallowed.
     */
    public static synchronized String getAppVersion(Context context) {
        String version = "0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
        }

        return version;
    }

    /**
     * Creates the shared instance on first call; WebLogSender locks this same object.
     */
    public static WebLogger getInstance() {
        if (instance == null) {
            instance = new WebLogger();
        }
        return instance;
    }

    /**
     * Formats local time as yyyy-MM-dd HH:mm:ss with zero padding. Calendar.MONTH counts from 0,
     * hence the +1. Returns an empty string if formatting throws.
     */
    public static String getCurrentTimestamp() {
        String output = "";

        try {
            Calendar c = Calendar.getInstance();
            output = String.format("%04d-%02d-%02d %02d:%02d:%02d",
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DATE),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    private Application application = null;
    private String cmsId = "";
    private String appId = "";
    String serverUrl = "http://weblog.example/q.php";

    // batch thresold
    private int batchThreshold = 0;

    private String appVersion = "";
    // pending logs
    static List<String> pendingQueries = new ArrayList<String>();

    // info
    WebLogDbHelper dbHelper = null;
    /**
     * Read from DeviceUdid in configure and sent as the id field of every batch.
     */
    private String udid = "";
    private String language = "";
    private String timezoneOffset = "";
    private String osName = "";
    private String osVersion = "";
    private String device = "";
    private String model = "";
    private String variant = "";
    private String country = "";
    /**
     * While true, getVariant returns the caller's argument instead of the detected variant.
     */
    private boolean variantLocked = false;
    /**
     * Handed out by getCommonInfo; configure copies the device fields into it.
     */
    CommonInfo commonInfo = new CommonInfo(this);
    /**
     * Keys are the currently active sources. Because keys are weak, a source that is garbage
     * collected drops out without removeActiveSource. The map also serves as the lock for session
     * timing.
     */
    private WeakHashMap<Object, Object> activeSources = new WeakHashMap<Object, Object>();
    /**
     * Start of the current session: set when the first source arrives and reset when the last one
     * leaves.
     */
    private long sessionStartMillis = 0;
    /**
     * One key stands for every null source, so null adds and null removes pair with each other.
     */
    private Object nullSourceKey = new Object();
    /**
     * Earliest time the next tts event may be logged; the initial 0 lets the first session end log
     * at once.
     */
    private long nextFlushMillis = 0;
    /**
     * Session milliseconds gathered since the last tts event.
     */
    private long accumulatedMillis = 0;

    // internets
    OkHttpClient httpClient = new OkHttpClient();
    /**
     * True from the moment a batch is marked sending until its WebLogSender finishes. It is
     * checked and set under this object's lock, so only one batch is in flight.
     */
    boolean sending = false;

    @Deprecated
    public static synchronized String getUdid(Context context) {
        return DeviceUdid.getUdid(context);
    }

    private synchronized void configureLocked(Application application, String cmsId, String appId) {
        this.configure(application, cmsId, appId);
    }

    /**
     * Diagonal in inches from pixel size over dpi. For example, 1080x1920 at 400 dpi gives 2.7 by
     * 4.8 inches, a diagonal near 5.5, so not a tablet.
     */
    private static boolean isTablet(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        float x = dm.widthPixels / dm.xdpi;
        float y = dm.heightPixels / dm.ydpi;
        float screenInches = (float) Math.sqrt(y * y + x * x);

        return screenInches >= 6.9f;
    }

    /**
     * Builds an event and time object and queues it; a JSON error drops the event with a debug
     * log.
     */
    private void logEvent(String eventId) {
        try {
            JSONObject log = new JSONObject();
            log.put("event", eventId);
            log.put("time", getCurrentTimestamp());

            enqueueLog(log.toString());
        } catch (JSONException e) {
            Logger.debug(LOG_TAG, String.format("invalid json : event_id(%s)", eventId));
        }
    }

    private synchronized void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Runs each pending INSERT in order, opening and closing the database for each statement. Any
     * statement that throws is kept, in its original order, for the next call; the others leave
     * the list.
     */
    private synchronized void flushPendingInserts() {
        List<String> remainingQueries = new ArrayList<String>();
        for (int i = 0; i < pendingQueries.size(); i++) {
            String sql = pendingQueries.get(i);
            Logger.debug(LOG_TAG, String.format("insert :%s", sql));

            try {

                SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                writableDatabase.execSQL(sql);
                writableDatabase.close();
            } catch (SQLiteException e) {
                remainingQueries.add(sql);
                String args[] = { e.getMessage() };
                Logger.debug(LOG_TAG, String.format("addLog - SQLiteException : %s",
                    args));
            } catch (Exception e) {
                remainingQueries.add(sql);
                String args[] = { e.getMessage() };
                Logger.debug(LOG_TAG, String.format("addLog - Exception : %s", args));
            }
        }
        pendingQueries.clear();
        pendingQueries.addAll(remainingQueries);
    }

    public final synchronized String getVariant(String override) {
        return variantLocked ? override : variant;
    }

    /**
     * Applies the new threshold at once by trying a send. 0 turns uploads off, and because a batch
     * reads at most 50 rows, only values up to 50 can be met.
     */
    public final synchronized void setBatchThreshold(int threshold) {
        batchThreshold = threshold;
        sendPendingLogs();
    }

    /**
     * Logs are only stored after this runs, since sendPendingLogs does nothing while dbHelper is
     * null. Calling it again re-reads every value and builds a new helper.
     */
    public final synchronized void configure(Application application, String cmsId, String appId) {
        this.application = application;
        this.cmsId = cmsId;
        this.appId = appId;
        setAppVersion(getAppVersion(this.application));

        AppContext.init(this.application);
        this.dbHelper = new WebLogDbHelper(this.application);
        this.udid = DeviceUdid.getUdid(application);
        Locale defaultLocale = Locale.getDefault();
        this.language = defaultLocale.getLanguage().toLowerCase();
        this.country = defaultLocale.getCountry().toLowerCase();
        // Raw offset in seconds, not counting daylight saving; for example, a zone 9 hours ahead
        // gives "32400".
        this.timezoneOffset = String.valueOf(TimeZone.getDefault().getRawOffset() / 1000);
        this.osName = "android";
        this.osVersion = String.valueOf(Build.VERSION.RELEASE);
        this.device = Build.DEVICE;
        this.model = Build.MODEL;

        DisplayMetrics dm = this.application.getResources().getDisplayMetrics();
        float x = dm.widthPixels / dm.xdpi;
        float y = dm.heightPixels / dm.ydpi;
        float screenInches = (float) Math.sqrt(y * y + x * x);
        // Same rule as isTablet: a diagonal of 6.9 inches or more counts as a tablet.
        boolean isTablet = screenInches >= 6.9f;

        String newVariant = isTablet ? "galtab" : "gals";
        // A changed variant between configure calls is only logged as a warning; the new value
        // still replaces the old one.
        if (this.variant != null && !this.variant.equals("")
            && !this.variant.equals(newVariant)) {
            Logger.warn(LOG_TAG, String.format(
                "Previous Variant is %s and new Variant is %s. Check it!",
                this.variant, newVariant));
        }
        this.variant = newVariant;

        // setAppVersion above must already have run for this copy to carry the version.
        commonInfo.appVersion = appVersion;
        commonInfo.country = country;
        commonInfo.language = language;
        commonInfo.os = osName;
        commonInfo.osVersion = osVersion;
        commonInfo.timezoneOffset = timezoneOffset.toString();
        commonInfo.device = device;
        commonInfo.model = model;
    }

    /**
     * An empty set means no session is running, so the first source stamps the session start.
     * Adding the same source twice keeps one key.
     */
    public final void addActiveSource(Object source) {
        if (source == null) {
            source = nullSourceKey;
        }
        synchronized (activeSources) {
            if (activeSources.isEmpty()) {
                sessionStartMillis = System.currentTimeMillis();
            }
            activeSources.put(source, null);
        }

    }

    public final void logEventWithValue(String eventId, String key, Object value) {
        try {
            JSONObject log = new JSONObject();
            log.put("event", eventId);
            log.put("time", getCurrentTimestamp());
            log.put(key, value);

            enqueueLog(log.toString());
        } catch (JSONException e) {
            Logger.debug(LOG_TAG, String.format("invalid json : event_id(%s)", eventId));
        }
    }

    public final void logEventWithTwoValues(String eventId, String key1, Object value1, String key2, Object value2) {
        try {
            JSONObject log = new JSONObject();
            log.put("event", eventId);
            log.put("time", getCurrentTimestamp());
            log.put(key1, value1);
            log.put(key2, value2);

            enqueueLog(log.toString());
        } catch (JSONException e) {
            Logger.debug(LOG_TAG, String.format("invalid json : event_id(%s)", eventId));
        }
    }

    /**
     * The duration is taken before locking and used only if this removal empties the set; removing
     * a source that was never added changes nothing.
     */
    public final void removeActiveSource(Object source) {
        if (source == null) {
            source = nullSourceKey;
        }
        boolean sessionEnded = false;
        long currentTimeMillis = System.currentTimeMillis();
        long durationMillis = currentTimeMillis - sessionStartMillis;
        synchronized (activeSources) {
            if (activeSources.containsKey(source)) {
                activeSources.remove(source);
                sessionEnded = activeSources.isEmpty();
            }
            if (sessionEnded) {
                sessionStartMillis = currentTimeMillis;

                // Example: the first session end logs its 40 s at once and sets a 15-minute
                // window. A 50 s session ending inside that window is only added to the total. A
                // 30 s session ending after the window logs 80 s.
                if (nextFlushMillis < currentTimeMillis) {
                    nextFlushMillis = currentTimeMillis + 1000L * 60 * 15;

                    accumulatedMillis += durationMillis;
                    long durationSec = accumulatedMillis / 1000;
                    // Totals under one second, or of a full day or more, are not logged, but the
                    // total is still reset.
                    if (0 < durationSec && durationSec < 24 * 60 * 60)
                        logEventWithValue("tts", "stime", durationSec);
                    accumulatedMillis = 0;
                } else {
                    accumulatedMillis += durationMillis;
                }
            }
        }

    }

    public final synchronized void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * The flag lives in the private preferences file named by LOG_TAG. It is set once the event is
     * queued, not once it is delivered. configure must have set application first.
     */
    public final synchronized void logUbidOnce() {
        SharedPreferences webLogPref = application.getSharedPreferences(
            LOG_TAG, Context.MODE_PRIVATE);
        boolean sentUbid = webLogPref.getBoolean("sent_ubid", false);

        if (!sentUbid) {
            try {
                JSONObject log = new JSONObject();
                log.put("event", "ubid");
                log.put("time", getCurrentTimestamp());

                enqueueLog(log.toString());
            } catch (JSONException e) {
                Logger.debug(LOG_TAG, String.format("invalid json : event_id(%s)", "ubid"));
            }

            SharedPreferences.Editor editor = webLogPref.edit();
            editor.putBoolean("sent_ubid", true);
            editor.commit();
        }

    }

    /**
     * Nothing is written here: the INSERT waits in pendingQueries until flushPendingInserts can
     * run it. Doubling quotes turns it's into it''s inside the SQL literal.
     */
    public final synchronized void enqueueLog(String data) {
        // 작은따옴표를 이스케이프해서 SQL 문이 깨지지 않게 한다.
        String escapedData = data == null ? null : data.replace("'", "''");
        String sql = String.format(
            "INSERT INTO %s (_status, _data) VALUES ('queueing', '%s')",
            WebLogDbHelper.getTableName(), escapedData);
        pendingQueries.add(sql);
        sendPendingLogs();
    }

    /**
     * Writes pending inserts first, then starts at most one upload. The upload starts only when
     * the batch threshold is nonzero, the device is online and no batch is in flight.
     */
    public final synchronized void sendPendingLogs() {
        if (dbHelper != null) {
            flushPendingInserts();
            boolean connected = PatcherManager.isNetworkConnected(application);
            if (batchThreshold != 0 && connected && !sending) {
                sending = true;
                // Rows are taken oldest first by rowid, 50 at most, whatever their status.
                String sql = String.format("SELECT _rowid_, _data FROM %s ORDER BY _rowid_ ASC LIMIT 50",
                    WebLogDbHelper.getTableName());

                try {
                    SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
                    Cursor cursor = readableDatabase.rawQuery(sql, null);

                    // For example, with threshold 10: 8 rows send nothing, 37 rows send all 37,
                    // and 80 rows send the oldest 50.
                    if (cursor.getCount() < batchThreshold) {
                        cursor.close();
                        readableDatabase.close();
                        sending = false;
                    } else {
                        cursor.moveToFirst();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // putOpt leaves out any key whose value is null.
                            jsonObject.putOpt("id", udid);
                            jsonObject.putOpt("cms_id", cmsId);
                            jsonObject.putOpt("app_id", appId);
                            jsonObject.putOpt("lang", language);
                            jsonObject.putOpt("timezone", timezoneOffset);
                            jsonObject.putOpt("os", osName);
                            jsonObject.putOpt("device", device);
                            jsonObject.putOpt("model", model);
                            jsonObject.putOpt("os_ver", osVersion);
                            jsonObject.putOpt("app_ver", appVersion);
                            jsonObject.putOpt("country", country);
                            jsonObject.putOpt("variant", variant);

                            JSONArray array = new JSONArray();
                            // Rowids ascend, so from is the first row's id and to is the last; the
                            // status update and the sender both act on the whole inclusive range.
                            int from = 0, to = 0;
                            String data;
                            for (int i = 0; i < cursor.getCount(); i++) {
                                data = cursor.getString(1);
                                if (i == 0) {
                                    from = cursor.getInt(0);
                                }
                                if (i == cursor.getCount() - 1) {
                                    to = cursor.getInt(0);
                                }
                                // A row that isn't valid JSON throws here, which ends this attempt
                                // with sending cleared and every row left in place.
                                JSONObject log = new JSONObject(data);
                                array.put(log);
                                cursor.moveToNext();
                            }
                            jsonObject.putOpt("log", array);

                            // 업데이트 : Queueing 상태에서 Sending으로 변경하기
                            String updateQuery = String.format("UPDATE %s SET _status = 'sending' WHERE _rowid_ >= %d and _rowid_ <= %d",
                                WebLogDbHelper.getTableName(), from, to);

                            SQLiteDatabase writableDatabase = dbHelper
                                .getWritableDatabase();
                            writableDatabase.execSQL(updateQuery);
                            writableDatabase.close();

                            WebLogSender webLogSender = new WebLogSender(this,
                                jsonObject, from, to);
                            // From here the WebLogSender owns the sending flag and clears it after
                            // it updates the rows.
                            webLogSender.execute(
                                ExecutorFactory.getExecutor(),
                                new Void[] {});

                        } catch (JSONException e) {
                            sending = false;
                        } finally {
                            cursor.close();
                            readableDatabase.close();
                        }
                    }

                } catch (SQLiteException e) {
                    Object[] args = { e.getMessage() };
                    Logger.debug(LOG_TAG, String.format("sqliteexception in sendLogToServer : %s", args));
                    sending = false;
                }
            }
        }
    }

    /**
     * Returns the live shared object, not a copy, so later configure calls change what holders
     * see.
     */
    public final CommonInfo getCommonInfo() {
        return commonInfo;
    }
}
