/*
 * Deprecated, lazily created helper whose private methods read, write, delete, size and locate
 * files and report free storage. Methods taking a single name map it through
 * FileUtil.toInternalFile, while methods taking a directory and a name go through resolvePath.
 * Sizes are narrowed to int by safeLongToInt, which throws for files above Integer.MAX_VALUE
 * bytes. Instance methods use the shared AppContext, whose base context exists only after
 * AppContext.init, which initContext forwards to.
 */
package kr.co.sysavan.sspatcher;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@Deprecated
public final class FileHelper {
	/**
	 * Created on the first getInstance() call and then reused.
	 */
	private static FileHelper INSTANCE = null;
	
	/**
	 * Taken from the shared AppContext when the helper is built.
	 */
	private AppContext context = AppContext.getInstance();

	@Deprecated
	private static int safeLongToInt(long value) {
	    // For example 3,000,000,000 bytes throws, while 2,147,483,647 still fits and is returned
	    // unchanged.
	    if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
	        throw new IllegalArgumentException
	            (value + " cannot be cast to int without changing its value.");
	    }
	    return (int) value;
	}

	/**
	 * Reads the entire text for the given id
	 * @return the text, null if not available
	 */
	@Deprecated
	private String readStringById(int resId) {
		String result = null;
		// Yields null when the bytes for the id cannot be read; new String(buf) decodes with the
		// platform default charset.
		if ( context != null ) {
			byte[] buf = FileUtil.readBytesById(resId);
			if(buf != null)
				result = new String(buf);
		}
		return result;
	}



	@Deprecated
	private static boolean writeFile(byte[] buf, String fileName) {
		// Despite the name of the neighbouring helpers, the target path comes from
		// FileUtil.toInternalFile, the same mapping the single-name methods below use.
		String realPath = FileUtil.toInternalFile(fileName).getAbsolutePath();
		return FileUtil.writeBytes(new File(realPath), buf);
	}

	/**
	 * check whether external storage is mounted
	 */
	@Deprecated
	private static boolean isExternalStorageMounted() {
		// Compares the storage state with MEDIA_MOUNTED, so storage mounted read-only gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	
	@Deprecated
	private static boolean ensureExternalDirectory(String dirName) {
		String realname = FileUtil.toInternalFile(dirName).getAbsolutePath();
		File dir = new File(realname);
		boolean ok = true;
		// exists() is also true for a plain file of that name, in which case true is returned
		// without creating a directory.
		if ( !dir.exists() ) {
			ok = dir.mkdirs();
		}
		return ok;
	}
	
	@Deprecated
	private static boolean deleteExternalFile(String fileName) {
		File file = new File(FileUtil.toInternalFile(fileName).getAbsolutePath());
		
		// Returns false both when the file is absent and when the delete fails.
		boolean ok = false;

		if ( file.exists() ) {
			ok = file.delete();
		}
		return ok;
	}
	
	@Deprecated
	private static boolean externalFileExists(String fileName) {
		File file = new File(FileUtil.toInternalFile(fileName).getAbsolutePath());
		return file.exists();
	}
	
	@Deprecated
	private static int getExternalFileSize(String fileName) {
		File file = new File(FileUtil.toInternalFile(fileName).getAbsolutePath());
		// A missing file reports 0, the same as an empty one.
		return file.exists() ? safeLongToInt(file.length()) : 0;
	}
	
	@Deprecated
	private static String readTextFile(String dir, String fileName) {
		String path = resolvePath(dir, fileName);
		String result = FileUtil.readText(new File(path));
		// A null read becomes an empty string, so callers cannot tell a missing file from an empty
		// one.
		return result == null ? "" : result;
	}

	@Deprecated
	private static String readExternalText(String fileName) {
		String path = FileUtil.toInternalFile(fileName).getAbsolutePath();
		String result = FileUtil.readText(new File(path));
		return result == null ? "" : result;
	}
	
	@Deprecated
	private static boolean writeStringFile(String data, String fileName) {
		// Encodes with the platform default charset.
		byte[] buf = data.getBytes();
		String realPath = FileUtil.toInternalFile(fileName).getAbsolutePath();
		return FileUtil.writeBytes(new File(realPath), buf);
	}


	@Deprecated
	private static boolean ensureDirectory(String dir) {
		String realname = resolvePath(dir, "");
		File folder = new File(realname);
		boolean ok = true;
		if ( !folder.exists() ) {
			ok = folder.mkdirs();
		}
		return ok;
	}


	@Deprecated
	private static String resolvePath(String dir, String fileName) {
		String realDir = FileUtil.resolve(dir, fileName);
		// A leading '#' marks an absolute path: "#/data/x" resolves to "/data/x" with no storage
		// root applied.
		if(realDir.startsWith("#")) {
			realDir = realDir.substring(1);
		} else {
			// Below API 23 the path is placed with FileUtil.legacyFile, from API 23 onward with
			// FileUtil.scopedFile.
			if(Build.VERSION.SDK_INT < 23) {
				realDir = FileUtil.legacyFile(realDir).getAbsolutePath();
			} else {
				realDir = FileUtil.scopedFile(realDir).getAbsolutePath();
            }
		}
		return realDir;
	}

	@Deprecated
	private static boolean deleteFile(String dir, String fileName) {
		File file = new File(resolvePath(dir, fileName));
		boolean ok = false;
		// False when the file is absent or the delete fails.
		if ( file.exists() ) {
			ok = file.delete();
		}
		return ok;
	}

	@Deprecated
	private static boolean fileExists(String dir, String fileName) {
		File file = new File(resolvePath(dir, fileName));
		return file.exists();
	}

	@Deprecated
	private static int getFileSize(String dir, String fileName) {
		File file = new File(resolvePath(dir, fileName));
		// Zero for a missing file, as for getExternalFileSize.
		return file.exists() ? safeLongToInt(file.length()) : 0;
	}

	private static FileHelper getInstance() {
		if ( INSTANCE == null ) {
			INSTANCE = new FileHelper();
		}
		return INSTANCE;
	}
	
	private static void initContext(Application app) {
		// Forwards to AppContext.init, which attaches the application context to the shared
		// wrapper this helper uses.
		AppContext.init(app);
	}
	
	/**
	 * Get the available(free) space in internal storage
	 * @return	available(free) size
	 */
	@Deprecated
	@SuppressLint("NewApi")
	private long getAvailableInternalBytes() {
		File path = context.getFilesDir();
		StatFs stats = new StatFs(path.getAbsolutePath());
		// getAvailableBytes arrived in API 18; before that, blocks times block size is used, with
		// the long cast so that 1,000,000 blocks of 4096 bytes gives 4,096,000,000 instead of
		// wrapping past int range.
		if ( Build.VERSION.SDK_INT < 18 ) {
			return stats.getAvailableBlocks() * (long)stats.getBlockSize();
		} else {
			return stats.getAvailableBytes();
		}
	}
	
	/**
	 * Get the available(free) space in external storage
	 * @return	available(free) size
	 */
	@Deprecated
	@SuppressLint("NewApi")
	private long getAvailableExternalBytes() {
		long ret;
		File path = context.getExternalFilesDir(null);
		StatFs stats = new StatFs(path.getAbsolutePath());
		if ( Build.VERSION.SDK_INT < 18 ) {
			// Same calculation as getAvailableInternalBytes, applied to the app-specific external
			// files directory.
			ret = stats.getAvailableBlocks() * (long)stats.getBlockSize();
		} else {
			ret = stats.getAvailableBytes();
		}
		return ret;
	}

	/**
	 * Get the absolute path of the internal file
	 * @param fileName	file name
	 * @return	The absolute path
	 */
	@Deprecated
	private static String toAbsolutePath(String fileName) {
		return FileUtil.toInternalFile(fileName).getAbsolutePath();
	}

	/**
	 * Read the string data
	 */
	@Deprecated
	private String readString(String filename, String charset) {
		// Returns an empty string when the file is missing, empty or fails to decode; an unknown
		// charset name throws inside the try and is logged.
		byte[] buf = readBytes(filename);
		String ret = null;
		try {
			if ( buf != null && buf.length > 0 ) {
				ret = new String(buf, charset);
			}
		} catch (Exception e) {
			Log.e("ssfilehelper", "", e);
		}
		return ret == null ? "" : ret;
	}

	@Deprecated
	private String readUtf8(String filename) {
		return readString(filename, "UTF-8");
	}


	@Deprecated
	private byte[] readBytes(String fileName) {
		byte[] buffer = null;

		File file = new File(toAbsolutePath(fileName));
		int filesize = 0;
		if(file.exists()) {
			filesize = safeLongToInt(file.length());
		}

		FileInputStream is = null;
		// A missing or zero-length file returns null without opening anything.
		if ( filesize > 0 ) {
			buffer = new byte[filesize];
			try {
				is = context.openFileInput(fileName);
				is.read(buffer);
			}
			catch(Exception e) {
				// Any failure to open or read discards the buffer and returns null.
				buffer = null;
			}
			finally {
				// Closing happens in finally so the stream is released on both paths; a close
				// failure is printed, not thrown.
				if ( is != null ) {
					try {
						is.close();
					}
					catch(IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return buffer;
	}
}
