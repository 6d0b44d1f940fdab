package kr.co.sysavan.sspatcher;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDK들에서 사용하는 UDID
 *  - 한번 생성된 값은 다른 생성된 값으로 교체되지 않는다.
 */
public final class DeviceUdid {
    private static final String LOG_TAG = "sspatcher_ssudid";

    // UDID 파일 경로 및 이름
    private static final String UDID_DIR_NAME = "sysavan/.common";
    private static final String UDID_FILE_NAME = "sspatcheruid";

    // external storage에 저장하는 파일 이름
    private static final String UDID_FILE_NAME_NEW = "sspatcheruidnew";

    // sspatcherprovider에 저장된 udid key
    static final String SSUDID_KEY = "SSUDID.ssudid";

    // 메모리 캐시용
    private static String cachedUdid = null;
    
    private static Pattern UDID_PATTERN = Pattern.compile("^[0-9A-Za-z-]{4,}?$");

    /**
     * Copies an existing UDID into the inter-process provider only when the provider has none. It
     * never creates a new one. It looks in the provider, then the memory cache, then the internal
     * file. The external file is not read here.
     */
    static synchronized void persistUdid(Context context) {
        AppContext.init(context);
	    String udid = SSInterProcessDataProvider.getValue(context, SSUDID_KEY);
	    if (TextUtils.isEmpty(udid)) {
		    udid = cachedUdid;
		    if (TextUtils.isEmpty(udid)) {
			    File dir = FileUtil.getInternalDir(UDID_DIR_NAME);
			    File udidFile = new File(dir, UDID_FILE_NAME);
			    udid = FileUtil.readString(udidFile);
		    }
		    // An empty result is not stored, so the provider slot stays unset rather than holding
		    // "".
		    if (!TextUtils.isEmpty(udid)) {
			    SSInterProcessDataProvider.putValue(context, SSUDID_KEY, udid);
		    }
	    }
    }

    /**
     * Accepts only four or more ASCII letters, digits or hyphens. Null or empty returns false. A
     * random UUID string (36 characters of hex and hyphens) passes.
     */
    static boolean isValidUdid(String udid) {
        if (!TextUtils.isEmpty(udid)) {
            try {
                Matcher m = UDID_PATTERN.matcher(udid);
                return m.matches();
            } catch (Exception e) {
                Logger.error(LOG_TAG, "", e);
            }
        }
        return false;
    }

    // UDID를 최대한 유지하기 위해 적용되는 순서
    // 1. 메모리에 UDID가 있을 경우 메모리에 있는 UDID를 사용한다.
    // 2. internal storage의 UDID 파일이 유효하면 그 값을 사용하고, 필요하다면 external storage 파일을 채운다.
    // 3. external storage의 UDID 파일이 유효하면 그 값을 사용하고, internal storage 파일을 채운다.
    // 4. UDID 파일에 UDID가 없는 경우 다른 앱의 UDID를 참조하여 전부 적용한다.
    // 5. 다른 앱의 UDID를 참조할 수 없다면 Random UUID를 만들어서 전부 적용한다.
    public static synchronized String getUdid(Context context) {
        AppContext.init(context);
        // Once a value is cached, it is returned without reading files or resources, so file
        // changes within the process are not seen.
        if (!TextUtils.isEmpty(cachedUdid)) {
	        return cachedUdid;
        }

        boolean useExternalStorage = false;
		// If the bool resources cannot be read, external storage stays off and only the internal
		// file is used.
		try {
			// 리소스 설정에 따라 External storage도 참조한다.
			useExternalStorage = context.getResources().getBoolean(ResourceIds.sspatcher_ssudid_use_external_force);

			if (!useExternalStorage) {
				boolean value = context.getResources().getBoolean(ResourceIds.sspatcher_ssudid_use_external_under_android_m);
				if (value && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					useExternalStorage = true;
				}
			}
		} catch (Exception e) {
			Logger.error(LOG_TAG, "", e);
		}
	    Logger.info(LOG_TAG, "Use external storage for saving SSUDID : " + useExternalStorage);

		// internal storage 파일
		File dirInternal = FileUtil.getInternalDir(UDID_DIR_NAME);
		File udidFileInternal = new File(dirInternal, UDID_FILE_NAME);

		// external storage 파일
		File dirExternal = FileUtil.getExternalDir(UDID_DIR_NAME);
		File udidFileExternal = new File(dirExternal, UDID_FILE_NAME_NEW);

	    String udidInternal = FileUtil.readString(udidFileInternal);
	    String udidExternal = null;
	    if (useExternalStorage) {
		    udidExternal = FileUtil.readString(udidFileExternal);
	    }

	    boolean writeInternal = false;
	    boolean writeExternal = false;
	    String udid = null;
	    // Internal wins when both files are valid, even if they differ. The external file is only
	    // filled when it is empty, never overwritten.
	    if (isValidUdid(udidInternal)) {
		    udid = udidInternal;
		    if (TextUtils.isEmpty(udidExternal) && useExternalStorage) {
			    writeExternal = true;
		    }

	    } else if (isValidUdid(udidExternal)) {
		    udid = udidExternal;
		    writeInternal = true;

	    } else {
		    // Reached only when neither file holds a valid value. The result is then written to
		    // every enabled location.
		    udid = getUdidFromOtherApp(context);
		    writeInternal = true;
		    writeExternal = useExternalStorage;
	    }

	    if (writeInternal) {
		    // The mkdirs result is ignored. A failed write is only logged, and the value is still
		    // cached and returned.
		    dirInternal.mkdirs();
		    if (!FileUtil.writeString(udidFileInternal, udid)) {
			    Log.e(LOG_TAG, "It's failed to write UDID in internal storage");
		    }
	    }
	    if (writeExternal) {
		    dirExternal.mkdirs();
		    if (!FileUtil.writeString(udidFileExternal, udid)) {
			    Log.e(LOG_TAG, "It's failed to write UDID in external storage");
		    }
	    }

	    cachedUdid = udid;

        // Publishing the value lets other processes read this same UDID.
        SSInterProcessDataProvider.putValue(context, SSUDID_KEY, cachedUdid);
        Logger.info(LOG_TAG, "UDID : " + cachedUdid + " " + udidInternal + " " + udidExternal);
        return cachedUdid;
    }

    /**
     * Never returns empty. It falls back to a random UUID when the provider has no value.
     */
    private static String getUdidFromOtherApp(Context context) {
        String udid = SSInterProcessDataProvider.getUdid(context);
        Logger.info(LOG_TAG, "UDID from Other app : " + udid);
        if (TextUtils.isEmpty(udid)) {
            Logger.info(LOG_TAG, "UDID is generated by using UUID");
            udid = UUID.randomUUID().toString();
        }

        return udid;
    }
}
