package kr.co.sysavan.sspatcher;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * File helpers of the patcher library.
 */
public final class FileUtil {
	private static final String LOG_TAG = "sspatcher_fileutil";

	/**
	 * A folder under the app's files folder (AppContext must be set).
	 */
	static File getInternalDir(String name) {
		return new File(AppContext.getInstance().getFilesDir(), name);
	}

	static File getExternalDir(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	/**
	 * The file's text as UTF-8, or null when it can't be read.
	 */
	public static String readString(File file) {
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] bytes = new byte[(int) file.length()];
			int n = 0;
			while (n < bytes.length) {
				int r = in.read(bytes, n, bytes.length - n);
				if (r < 0) break;
				n += r;
			}
			return new String(bytes, 0, n, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean writeString(File file, String text) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			Logger2.error(LOG_TAG, "", e);
			return false;
		}
	}
}
