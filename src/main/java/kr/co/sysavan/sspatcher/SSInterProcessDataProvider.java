/*
 * Shares string key-values and registered files between cooperating apps through a ContentProvider
 * whose authority is the package name plus ".ssipdp". Locally, putValue and getValue use a private
 * SharedPreferences file, which SSContentProviderImpl exposes as (k, v) rows under ss_keyvalue_v1.
 * Remotely, findSdkProviders finds other packages that declare an activity for the SSIPDP action
 * and can filter them by signing-certificate MD5; queryValues, queryAllKeyValues and getUdid then
 * query each provider. Files are shared by recording their canonical path in a second preferences
 * file, and openFile serves only recorded paths, read-only.
 */
package kr.co.sysavan.sspatcher;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class SSInterProcessDataProvider {

	private static final String LOG_TAG = "sspatcher_ssipdp";

	/**
	 * Provider for this package's authority. It answers key-value queries and read-only file
	 * opens; insert, update and delete change nothing.
	 */
	public static final class SSContentProviderImpl extends ContentProvider {

		protected static final int MATCH_KEY_VALUES = 1;
		protected static final int MATCH_KEY_VALUE = 2;
		protected static final int MATCH_SHARED_FILE = 3;

		/**
		 * Strips one leading slash and then classifies the URI. "ss_keyvalue_v1/name" with a
		 * non-empty name gives MATCH_KEY_VALUE. "ss_keyvalue_v1" or "ss_keyvalue_v1/" gives
		 * MATCH_KEY_VALUES, and a path starting with ss_sharedfile_v1 gives MATCH_SHARED_FILE. Any
		 * other authority (compared ignoring case) or path gives -1.
		 */
		private int matchUri(Uri uri) {
			if (getAuthority().equalsIgnoreCase(uri.getAuthority())) {
				String path = uri.getPath();
				if (!TextUtils.isEmpty(path) && path.charAt(0) == '/') {
					path = path.substring(1);
				}
				if (path.startsWith(KEY_VALUE_PATH + "/") && path.length() > KEY_VALUE_PATH.length() + 1) {
					return MATCH_KEY_VALUE;
				} else if (path.startsWith(KEY_VALUE_PATH)) {
					return MATCH_KEY_VALUES;
				} else if (path.startsWith(SHARED_FILE_PATH)) {
					return MATCH_SHARED_FILE;
				}

			}
			return -1;
		}

		private String getAuthority() {
			return SSInterProcessDataProvider.getAuthority(getContext().getPackageName());
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			if (matchUri(uri) == MATCH_SHARED_FILE) {
				// The MIME type is looked up from the file path; unknown types fall back to the
				// generic binary type.
				String type = MimeTypes.getMimeType(uri.getPath());
				return type != null ? type : "application/octet-stream";
			}
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public boolean onCreate() {
			// Android creates providers when the app process starts, so DeviceUdid.persistUdid
			// runs before this provider serves any query.
			DeviceUdid.persistUdid(getContext());
			return true;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			if (matchUri(uri) == MATCH_SHARED_FILE) {
				// strip the leading "/ss_sharedfile_v1/" from the path
				String path = uri.getPath().substring(18);
				if (!path.startsWith("/")) {
					path = "/" + path;
				}
				String canonicalPath;
				// Canonicalizing resolves ".." segments and symbolic links, so the lookup key has
				// the same form as the canonical path recorded by createSharedFileUri.
				try {
					canonicalPath = new File(path).getCanonicalPath();
				} catch (IOException e) {
					throw new FileNotFoundException(path);
				}
				SharedPreferences prefs = getContext().getSharedPreferences(SHARED_FILE_PREFS_NAME, Context.MODE_PRIVATE);
				// Only paths recorded by createSharedFileUri can be opened; any other path, even
				// an existing file, throws FileNotFoundException.
				if (!prefs.contains(canonicalPath)) {
					throw new FileNotFoundException(path);
				}
				// The requested mode is not consulted; the file always opens read-only.
				return ParcelFileDescriptor.open(new File(canonicalPath), ParcelFileDescriptor.MODE_READ_ONLY);
			}
			// For other URIs, ContentProvider's default implementation throws
			// FileNotFoundException.
			return super.openFile(uri, mode);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = null;
			// An unmatched URI returns a null cursor. A single-key query for a missing key returns
			// an empty cursor instead.
			switch (matchUri(uri)) {
			case MATCH_KEY_VALUES:
				cursor = new MatrixCursor(COLUMNS);
				Map<String, String> values = getAllValues(getContext());
				for (String key : values.keySet()) {
					cursor.addRow(new Object[] { key, values.get(key) });
				}
				break;
			case MATCH_KEY_VALUE:
				String key = uri.getLastPathSegment();
				cursor = new MatrixCursor(COLUMNS);
				String value = getValue(getContext(), key);
				if (value != null) {
					cursor.addRow(new Object[] { key, value });
				}
				break;
			}
			return cursor;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Uppercase, colon-separated MD5 fingerprints in the same form that getSignatureHash produces.
	 * When signature checking is on, findSdkProviders accepts a package only if its fingerprint is
	 * in this set.
	 */
	private static final HashSet<String> CERTIFICATE_HASHES;
	static {
		CERTIFICATE_HASHES = new HashSet<String>();

		addCertificateHash("BD:6F:05:2B:92:93:B4:A6:9B:CA:60:52:C6:FE:28:B8");
		addCertificateHash("A4:F6:2D:07:59:F2:D8:F0:CE:8E:65:83:49:30:9E:75");
		addCertificateHash("2F:19:DE:2A:41:EE:19:A8:21:CB:CA:6E:40:7E:F4:E3");
		addCertificateHash("54:2F:DE:0E:E2:DE:42:84:FB:18:7D:10:1E:34:EF:D5");
		addCertificateHash("81:AE:6B:46:CF:5E:97:E0:9A:35:B9:F8:6A:06:6C:B3");
		addCertificateHash("6D:36:FC:04:4B:9F:D3:0D:48:16:65:1F:7B:DD:C0:A8");
		addCertificateHash("EA:53:0E:2F:58:09:78:05:78:CC:BC:E4:AF:A1:34:24");
		addCertificateHash("7C:73:73:3B:1E:7F:A4:10:F9:D8:EE:C2:2A:C9:DC:FD");
		addCertificateHash("CF:66:FB:C7:34:EC:40:95:E3:B9:9E:3B:B9:08:4C:8D");
	}

	/**
	 * Column order is key then value; readCursorInto and getUdid read columns 0 and 1 by position.
	 */
	static final String[] COLUMNS = new String[] { "k", "v" };

	private static final String ACTION_SSIPDP = "kr.co.sysavan.action.SSIPDP";
	static final String KEY_VALUE_PATH = "ss_keyvalue_v1";
	static final String SHARED_FILE_PATH = "ss_sharedfile_v1";

	/**
	 * PREFS_NAME holds the shared key-values. SHARED_FILE_PREFS_NAME maps each registered
	 * canonical file path to a JSON object holding its registration time.
	 */
	private static final String PREFS_NAME = "ssipdataprovider";
	private static final String SHARED_FILE_PREFS_NAME = "ssipdataprovider_sharedfile";

	private static void addCertificateHash(String hash) {
		CERTIFICATE_HASHES.add(hash.toUpperCase());
	}

	/**
	 * Hashes only the first signing certificate with MD5 and writes each byte as two uppercase hex
	 * digits joined by colons; e.g. bytes 0x0A and 0xFF give "0A:FF". A failure is logged and
	 * yields an empty result.
	 */
	private static String getSignatureHash(Context context, String packageName) {
		String result = "";

		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			byte[] cert = info.signatures[0].toByteArray();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(cert);
			byte[] digest = md.digest();

			for (int i = 0; i < digest.length; i++) {
				if (i != 0) {
					result += ":";
				}
				// Masking maps a byte to 0..255, so a negative byte such as -128 becomes "80"
				// rather than a sign-extended "ffffff80". Single digits then get a leading 0.
				int b = digest[i] & 0xff;
				String h = Integer.toHexString(b);
				if (h.length() == 1) {
					result += "0";
				}
				result += h;
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "", e);
		}

		return result.toUpperCase();
	}

	/**
	 * Lists packages with an activity for the SSIPDP action and skips this package, comparing
	 * names without case. A boolean resource decides whether each candidate's signature hash must
	 * also be in CERTIFICATE_HASHES; packages that fail are logged and left out.
	 */
	private static List<ResolveInfo> findSdkProviders(Context context) {
		List<ResolveInfo> preproviders = new ArrayList<ResolveInfo>();
		Intent intent = new Intent(ACTION_SSIPDP);
		List<ResolveInfo> packages = context.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);

		boolean useCheckSignatures = context.getResources().getBoolean(ResourceIds.sspatcher_ssipdp_use_check_signature);
		Logger.info(LOG_TAG, "Use check signature : " + useCheckSignatures);

		String myPackageName = context.getPackageName();

		for (ResolveInfo pkg : packages) {
			String packageName = pkg.activityInfo.packageName;
			if (myPackageName.equalsIgnoreCase(packageName)) {
				continue;
			}

			if (useCheckSignatures == false) {
				preproviders.add(pkg);
				continue;
			} else {
				String certificateHash = SSInterProcessDataProvider.getSignatureHash(context, packageName);
				if (CERTIFICATE_HASHES.contains(certificateHash)) {
					preproviders.add(pkg);
				} else {
					Logger.error(LOG_TAG, "Not certificated unknown package : " + packageName + " " + certificateHash);
				}
			}
		}
		return preproviders;
	}

	static String getAuthority(String packageName) {
		return packageName + ".ssipdp";
	}

	private static Cursor queryProvider(Context context, String who, String path) {
		StringBuilder builder = new StringBuilder();
		builder.append("content://");
		builder.append(getAuthority(who));
		if (!TextUtils.isEmpty(path)) {
			builder.append("/").append(path);
		}

		Uri uri = Uri.parse(builder.toString());
		Cursor result = context.getContentResolver().query(uri, null, null, null, null);
		return result;
	}

	/**
	 * Adds one HistoryEntry per row, tagged with the source package, and then closes the cursor. A
	 * null cursor adds nothing.
	 */
	private static void readCursorInto(Cursor cursor, String pkgName, KeyValueList list) {
		if (cursor != null) {
			while (cursor.moveToNext()) {
				list.add(new HistoryEntry(pkgName, cursor.getString(0), cursor.getString(1)));
			}
			cursor.close();
		}
	}

	public static synchronized String getValueOrDefault(Context context, String key, String defaultValue) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getString(key, defaultValue);
	}

	/**
	 * Copies each entry. A value that is not a String fails the cast, is logged, and is left out.
	 */
	static synchronized Map<String, String> getAllValues(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			Map<String, ?> all = prefs.getAll();
			for (Map.Entry<String, ?> entry : all.entrySet()) {
				try {
					map.put(entry.getKey(), (String) entry.getValue());
				} catch (Exception e) {
					Logger.error(LOG_TAG, "", e);
				}
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "", e);
		}
		return map;
	}

	public static synchronized String getValue(Context context, String key) {
		return getValueOrDefault(context, key, null);
	}

	/**
	 * apply() makes the value visible to getValue at once but writes the file asynchronously.
	 */
	public static synchronized void putValue(Context context, String key, String value) {
		SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.apply();
	}

	private static synchronized Uri createSharedFileUri(Context context, File file) {

		if (!file.exists() || file.isDirectory()) {
			return null;
		}

		try {
			String path = file.getCanonicalPath();
			SharedPreferences prefs = context.getSharedPreferences(SHARED_FILE_PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor e = prefs.edit();

			JSONObject obj = new JSONObject();
			obj.put("reg_time", System.currentTimeMillis());
			e.putString(path, obj.toString());

			Uri.Builder uriBuilder = new Uri.Builder()
					.scheme(ContentResolver.SCHEME_CONTENT)
					.authority(getAuthority(context.getPackageName()))
					.appendPath(SHARED_FILE_PATH);
			path = Uri.encode(path,"/");
			if (path.startsWith("/")) path = path.substring(1);
			uriBuilder.appendEncodedPath(path);
			Uri uri = uriBuilder.build();
			// The commit runs only after the URI is built, so an exception before this point
			// leaves the path unrecorded.
			e.commit();
			return uri;
		} catch (Exception e) {
			Log.e(LOG_TAG, "", e);
		}

		return null;
	}

	/**
	 * Collects every key-value row from every discovered provider. A package whose query returns
	 * null adds nothing.
	 */
	private static KeyValueList queryAllKeyValues(Context context) {
		List<ResolveInfo> providers = findSdkProviders(context);
		KeyValueList list = new KeyValueList();
		for (ResolveInfo p : providers) {
			String pkgName = p.activityInfo.packageName;
			Cursor cursor = queryProvider(context, pkgName, KEY_VALUE_PATH);
			readCursorInto(cursor, pkgName, list);
		}
		return list;
	}

	/**
	 * Asks each discovered provider for the single key SSUDID.ssudid, trying packages in the order
	 * findSdkProviders returns them. It returns the first value that DeviceUdid.isValidUdid
	 * accepts, or an empty string when no provider supplies one.
	 */
	static String getUdid(final Context context) {
		String udid = "";
		try {
			List<ResolveInfo> providers = findSdkProviders(context);
			KeyValueList list = new KeyValueList();
			for (ResolveInfo p : providers) {
				String pkgName = p.activityInfo.packageName;
				String path = KEY_VALUE_PATH + "/SSUDID.ssudid";
				Cursor cursor = queryProvider(context, pkgName, path);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						try {
							String key = cursor.getString(0);
							String value = cursor.getString(1);
							// A row with another key, or with a value that isValidUdid rejects, is
							// skipped and the next row is read.
							if ("SSUDID.ssudid".equals(key) == false) {
								continue;
							}
							if (DeviceUdid.isValidUdid(value) == false) {
								continue;
							}
							udid = value;
						} catch (Exception e) {
							Logger.error(LOG_TAG, "", e);
						}
						// stop at the first matching row, or after a row that could not be read
						break;
					}
					cursor.close();
				}

				// Returns at the first package that yields an accepted value, so later packages
				// are never queried.
				if (TextUtils.isEmpty(udid) == false) return udid;
			}
		} catch (Exception e) {
			Logger.error(LOG_TAG, "", e);
		}
		return udid;
	}

	/**
	 * Queries every discovered provider for one key. The list can therefore hold one entry per
	 * package, each tagged with its package name.
	 */
	public static KeyValueList queryValues(Context context, String key) {
		List<ResolveInfo> providers = findSdkProviders(context);
		KeyValueList list = new KeyValueList();
		for (ResolveInfo p : providers) {
			String pkgName = p.activityInfo.packageName;
			String path = KEY_VALUE_PATH + "/" + key;
			Cursor cursor = queryProvider(context, pkgName, path);
			readCursorInto(cursor, pkgName, list);
		}
		return list;
	}
}
