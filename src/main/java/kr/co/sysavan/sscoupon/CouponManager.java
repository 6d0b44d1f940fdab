/*
 * Keeps a process-wide store of redeemed coupons keyed by normalized code. Coupons are saved
 * encrypted with the device ID in shared preferences and, when init gets a storage ID, also as one
 * file per coupon on external storage. init must run first, because syncCoupons reads prefs
 * without a null check; each entry point calls syncCoupons before using couponCache. saveCoupon
 * writes the cache, the preferences and the file together.
 */
package kr.co.sysavan.sscoupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.sysavan.CryptoUtil;
import kr.co.sysavan.sspatcher.AppContext;
import kr.co.sysavan.sspatcher.DeviceUdid;
import kr.co.sysavan.sspatcher.FileUtil;
import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

/**
 * 쿠폰을 관리하는 클래스.
 */

public final class CouponManager {

    private static final String TAG = "sscoupon";
    private static final String PREFS_NAME = "sscoupondb";
    private static final String KEY_PREFIX = "sscpn1_";
    private static final String DIR_PATH = "sysavan/.sscoupon";

    public static boolean debugEnabled = false;

    static AppContext platform = AppContext.getInstance();
    private static SharedPreferences prefs = null;
    private static File storageDir = null;

    /**
     * In-memory copy of all coupons, keyed by KEY_PREFIX plus the normalized code; the same string
     * is the preference key and the backup file name.
     */
    private static final ConcurrentHashMap<String, CouponData> couponCache
        = new ConcurrentHashMap<String, CouponData>();
    static String appKey = null;
    private static String deviceId = null;
    /**
     * needsLoad forces the first sync. fileBackupEnabled stays true from init until a sync finds
     * external storage, so every sync before that clears and rebuilds the cache.
     */
    private static boolean needsLoad = true;
    private static boolean fileBackupEnabled = false;


    /**
     * 쿠폰 다이얼로그를 띄웁니다.
     * @param context
     * @param params
     */
    public static CouponDialog showCoupon(
            Context context,
            CouponParams params) {

        CouponManager.syncCoupons();

        CouponDialog dlg = new CouponDialog(context, params);
        dlg.show();
        return dlg;
    }
    
    /**
     * 인텐트에서 쿠폰 가져옴. 인텐트가 쿠폰이 아니면 null을 반환
     */
    private static CouponParams couponFromIntent(Intent intent) {
        
    	CouponManager.syncCoupons();
    	if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String act = uri.getQueryParameter("act");
                // The query parameter act must equal coupon, ignoring case; any other intent, or
                // one without data, yields null.
                if (act != null && "coupon".equalsIgnoreCase(act)) {
                    CouponParams params = new CouponParams();
                    params.putParamsFromUri(uri);
                    return params;
                }
            }
        }
        return null;
    }

    // NOTE: 쿠폰 로딩 체크
    private static void syncCoupons() {
        // needsLoad is cleared before loading so that the saveCoupon calls at the end, which sync
        // again, do not re-enter this block.
        if (needsLoad || (fileBackupEnabled && FileUtil.isExternalStorageAvailable())) {
            needsLoad = false;
            CouponManager.couponCache.clear();
            HashMap<String, CouponData> loaded = new HashMap<String, CouponData>();
            Set<String> keys = new HashSet<String>(prefs.getAll().keySet());
            for (String key: keys) {
                if (key.startsWith(KEY_PREFIX)) {
                    String encrypted = prefs.getString(key, null);
                    if (encrypted != null) {
                        try {
                            String str = decrypt(encrypted);
                            if (str == null) {
                                continue;
                            }
                            JSONObject obj = new JSONObject(str);
                            CouponData data = new CouponData(obj);
                            // Entries with an empty item ID or code are dropped, and decryption or
                            // JSON failures are logged and skipped, so one bad entry does not stop
                            // the load.
                            if (!TextUtils.isEmpty(data.itemId) && !TextUtils.isEmpty(data.couponCode)) {
                                String k = KEY_PREFIX + normalizeCode(data.couponCode);
                                couponCache.put(k, data);
                                loaded.put(k, data);
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, "", e);
                        }
                    }
                }
            }

            if (storageDir != null && FileUtil.isExternalStorageAvailable()) {
                // Cleared before the write-back loop: saveCoupon calls syncCoupons, and with both
                // flags false that call returns at once.
                fileBackupEnabled = false;
                File[] files = storageDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file.canRead() && file.isFile()) {
                            try {
                                // Files of 1 MiB (1048576 bytes) or more are skipped unread.
                                if (file.length() < 1024 * 1024) { // < 1 Mb
                                    String obj = FileUtil.readString(file);
                                    obj = decrypt(obj);
                                    if (obj == null) {
                                        continue;
                                    }
                                    JSONObject obj2 = new JSONObject(obj);
                                    CouponData data = new CouponData(obj2);
                                    if (!TextUtils.isEmpty(data.itemId) && !TextUtils.isEmpty(data.couponCode)) {
                                        String k = KEY_PREFIX + normalizeCode(data.couponCode);
                                        // A preference entry wins over a file with the same code.
                                        // Either way the code is removed from loaded, which leaves
                                        // only the coupons that have no backup file.
                                        if (!couponCache.containsKey(k)) {
                                            couponCache.put(k, data);
                                        }
                                        loaded.remove(k);
                                    }
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, "", e);
                            }
                        }
                    }
                }

                // Save missing files
                for (CouponData data : loaded.values()) {
                    // Example: coupons A and B are in preferences but only A is on disk, so loaded
                    // ends as {B} and B's file is written here.
                    saveCoupon(data);
                }
            }
        }
    }

    private static void startCouponActivity(Activity owner, int reqCode, CouponParams params){
        CouponManager.syncCoupons();
        Intent intent = new Intent(owner, SSCouponActivity.class);
        // The whole params object is serialized to JSON and passed under the extra config; the
        // result comes back to owner with reqCode.
        JSONObject jsonParams = new JSONObject(params);
        intent.putExtra("config", jsonParams.toString());
        owner.startActivityForResult(intent, reqCode);
    }

    public static void init(Context context, String appKey, String storageId) {
        // AppContext is set up before the preferences are fetched through it. deviceId is set
        // before the first sync because decrypt passes values through unchanged while it is null.
        AppContext.init(context);
        CouponManager.prefs = platform.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (storageId != null) {
            File dirPath = FileUtil.getExternalStorageFile(
                    FileUtil.joinPath(DIR_PATH, storageId));
            CouponManager.storageDir = dirPath;
            CouponManager.fileBackupEnabled = true;
        }
        CouponManager.appKey = appKey;
        CouponManager.deviceId = DeviceUdid.getUdid(context);
        CouponManager.syncCoupons();
    }

    /**
     * Updates the cache, then commits the encrypted JSON to preferences synchronously. If external
     * storage is usable, it writes the same string to a file named by the key, creating the
     * directory when needed; a failed file write is only logged.
     */
    static synchronized void saveCoupon(CouponData data) {
        CouponManager.syncCoupons();
        if (data != null) {
            String key = KEY_PREFIX + normalizeCode(data.couponCode);
            couponCache.put(key, data);
            String value = encrypt(data.toString());

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();

            if (storageDir != null && FileUtil.isExternalStorageAvailable()) {
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }
                try {
                    FileUtil.writeString(new File(storageDir, key), value);
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                }
            }
        }
    }

    public synchronized static boolean hasCoupon(String code) {
        return findCoupon(code) != null;
    }
    
    /**
     * Returns a snapshot copy, so later changes to the cache do not show up in the list.
     */
    private synchronized static List<CouponData> getAllCoupons() {
        CouponManager.syncCoupons();
        return new ArrayList<CouponData>(couponCache.values());
    }

    /**
     * Removes all whitespace and hyphens and upper-cases the rest; null becomes the empty string.
     * Example: " ab-12 c" gives AB12C, stored under sscpn1_AB12C.
     */
    static String normalizeCode(String code) {
        if (code == null) return "";
        String normalizedCode = code.replaceAll("\\s", "").replace("-", "").toUpperCase();
        return normalizedCode;
    }

    private static CouponData findCoupon(String couponCode) {
        CouponManager.syncCoupons();
        String key = KEY_PREFIX + normalizeCode(couponCode);
        return couponCache.get(key);
    }

    private static String encrypt(String value) {
        if (deviceId != null) {
            try {
                value = CryptoUtil.encrypt(deviceId, value);
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        }
        return value;
    }

    /**
     * Returns null when decryption throws, and both load loops treat that as a signal to skip the
     * entry.
     */
    private static String decrypt(String value) {
        if (deviceId != null) {
            try {
                value = CryptoUtil.decrypt(deviceId, value);
            } catch (Exception e) {
                Log.e(TAG, "", e);
                return null;
            }
        }
        return value;
    }
}
