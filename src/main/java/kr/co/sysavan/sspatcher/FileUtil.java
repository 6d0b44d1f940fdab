/*
 * Static file helpers for the patcher, resolving relative names under the app's internal files
 * folder and reading and writing UTF-8 text. Failures come back as null or false rather than
 * exceptions. The MD5 checksum is what patch files are compared against.
 */
package kr.co.sysavan.sspatcher;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * 패치 파일 입출력. Relative names resolve in the application's files folder, where the version
 * file, the list and the patch files are kept.
 */
public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * Needs AppContext to be set up first; getFile, toFile, getPatchFile and getInternalDir all
	 * resolve to the same folder.
	 */
	public static File getFile(String name) {
		return new File(AppContext.getInstance().getFilesDir(), name);
	}

	public static File toFile(String name) {
		return getFile(name);
	}

	public static File getPatchFile(String name) {
		return getFile(name);
	}

	public static File getInternalDir(String name) {
		return getFile(name);
	}

	/**
	 * Android's getExternalFilesDir can return null when external storage is not available.
	 */
	public static File getExternalDir(String name) {
		return AppContext.getInstance().getExternalFilesDir(name);
	}

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static File getExternalStorageFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	public static String joinPath(String parent, String child) {
		return new File(parent, child).getPath();
	}

	/** @return the text of the file, null if it can't be read */
	public static String readText(File file) {
		try {
			// Reads the whole file into memory; any failure, including a missing file, returns
			// null.
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	public static String readFileText(File file) {
		return readText(file);
	}

	public static String readString(File file) {
		return readText(file);
	}

	public static void writeText(File file, String text) {
		writeString(file, text);
	}

	public static boolean writeString(File file, String text) {
		// A null text returns false without touching the file.
		return text != null && writeBytes(file, text.getBytes(StandardCharsets.UTF_8));
	}

	public static boolean writeBytes(File file, byte[] data) {
		// Creates missing folders first; if that fails, the open below throws and false is
		// returned.
		file.getParentFile().mkdirs();
		// Opening truncates an existing file, so a failed write can leave it empty or partial.
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			Logger.error("sspatcher", "", e);
			return false;
		}
	}

	/** @return lowercase MD5 of the file, null if it can't be read */
	public static String computeChecksum(File file) {
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				md.update(buffer, 0, n);
			}
			// BigInteger with sign 1 reads the digest as positive, and %032x keeps leading zeros,
			// so a digest starting 0x0a gives 32 digits beginning 0a.
			return String.format("%032x", new BigInteger(1, md.digest()));
		} catch (Exception e) {
			return null;
		}
	}

	public static long getFreeSpace(File dir) {
		// Bytes available to this process on the folder's partition, 0 if the path names none.
		return dir.getUsableSpace();
	}
}
