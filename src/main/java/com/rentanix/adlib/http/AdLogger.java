/*
 * Process-wide Android logging helper behind two switches, both off at first. verbose gates info,
 * verbose, error and view-dump output, and debugOn gates debug output. Each call builds its tag
 * the same way: the base tag plus "_4.254", or the base tag plus "<class name>" when class tags
 * are on and a class is given. Exceptions raised while logging are caught and reported under the
 * bare tag rather than reaching the caller. The one-line methods at the end are alternative names
 * that forward to these.
 */
package com.rentanix.adlib.http;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 디버깅을 위한 Logging 유틸
 * 
 * @Class Name : AdLogger
 *
 */
public final class AdLogger {
	/**
	 * Created lazily by the first getInstance call and shared after that.
	 */
	private static AdLogger instance = null;
	
	private String tag = "ADLIB_SDK";
	
	public boolean verbose = false;
	public boolean debugOn = false;
	
	/**
	 * When this is false, or when a null class is passed, the fixed "_4.254" suffix is used
	 * instead of the per-class tag.
	 */
	private boolean classTagEnabled = false;

	/**
	 * 유일 객체 생성
	 * @return AdLogger
	 */
	public static AdLogger getInstance() {
		if (AdLogger.instance == null)
			AdLogger.instance = new AdLogger();
		
		return AdLogger.instance;
	}
	
	/**
	 * StackTraceElement객체의 배열을 String값으로 반환
	 * @param elements
	 * @return String
	 */
	private static String stackTraceToString(StackTraceElement[] elements) {
		// A null array gives an empty string rather than throwing.
		if (elements != null) {
			StringBuilder s = new StringBuilder();
			for (StackTraceElement element : elements) {
				s.append(element.toString()).append("\n");
			}
			return s.toString();
		}
		return "";
	}

	/**
	 * 개발자키 검증
	 * @param _key
	 */
	private void verifyKey(String _key) {
		try {
			// Compares the key's MD5 with a fixed digest. A match turns both switches on; a
			// mismatch or hashing error turns verbose off but leaves debugOn unchanged.
			if (md5(_key).equals("39CBF70D78B17A3619E7028066B294C8")) {
				this.verbose = true;
				this.debugOn = true;
			} else {
				this.verbose = false;
			}
		} catch (Exception exception) {
			this.verbose = false;
		}
	}
	
	@SuppressWarnings("unused")
	private void setVerbose(boolean disableAdlibWarning) {
		this.debugOn = disableAdlibWarning;
	}
	
	@SuppressWarnings("unused")
	private void setTag(String _tag) {
		this.tag = _tag;
	}
	
	@SuppressWarnings("unused")
	private void setClassTagEnabled(boolean enabled) {
		this.classTagEnabled = enabled;
	}
	
	/**
	 * MD5변환
	 * @param input
	 * @return String
	 */
	private static String md5(String input) {
		String md5 = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(input.getBytes(),0,input.length());
			byte[] sig = md.digest();
			String digestInHex = new String();
			// Each byte becomes two hex digits, padded and later upper-cased, so byte 0x0a becomes
			// "0A" and the 16-byte digest gives 32 characters; if MD5 is unavailable the result is
			// an empty string.
			for (int i = 0; i < sig.length; i++) {
				int b = 0xff & sig[i];
				if (b <= 0xf)
					digestInHex += "0";
				digestInHex += Integer.toHexString(b);
			}
			md5 = digestInHex.toUpperCase();
		} catch (NoSuchAlgorithmException ex) {
			
		}
		return md5;
	}
	
	/**
	 * View의 정보를 Dump한다.
	 * @param v
	 * @param s
	 */
	public final void dumpViews(ViewGroup v, String s) {
		if (!this.verbose)
			return;
		
		try {
            // Walks the tree depth first, and each line extends its parent's line: "root | [0/2]
            // FrameLayout 5", then for that group's only child "root | [0/2] FrameLayout 5 | [0/0]
            // TextView -1".
            for (int i = 0; i < v.getChildCount(); i++) {
            	View vChild = v.getChildAt(i);
            	String line = s + " | " + "[" + i + "/" + (v.getChildCount() - 1) + "] " + vChild.getClass().getSimpleName() + " " + vChild.getId();
             	
                Log.v(this.tag, line);
                
                if (vChild instanceof ViewGroup) {
                    dumpViews((ViewGroup)vChild, line);
                }
            }
        } catch (Exception e) {
            Log.e(this.tag, "error : " + e.getMessage());
        }
    }
	
	/**
	 * Exception 발생시 호출 가능한 Log 메서드
	 * @param clazz
	 * @param e
	 */
	public final void logException(Class<?> clazz, Exception e) {
		if (!this.verbose)
			return;
		
		try {
			// With a class tag only the exception text and message are logged; the plain tag form
			// also appends the full stack trace, one frame per line.
			if (!this.classTagEnabled || clazz == null) {
				Log.e(this.tag + "_4.254", "e:" + e.toString() + "\n" + stackTraceToString(e.getStackTrace()));
			} else {
				Log.e(this.tag + "<" + clazz.getName() + ">", "e:" + e.toString() + ", msg:" + e.getMessage());
			}
		} catch (Exception ie) {
			Log.e(this.tag, "error : " + ie.getMessage());
		}
	}
	
	/**
	 * Info성 로그를 출력 함수
	 * @param clazz
	 * @param message
	 */
	public final void logInfo(Class<?> clazz, String message) {
		if (!this.verbose)
			return;

		try {
			if (!this.classTagEnabled || clazz == null) {
				Log.i(this.tag + "_4.254", message);
			} else {
				Log.i(this.tag + "<" + clazz.getName() + ">", message);
			}
		} catch (Exception ie) {
			Log.e(this.tag, "error : " + ie.getMessage());
		}
	}
	
	/**
	 * 디버깅 전용 Exception 발생시 호출 가능한 Log 메서드
	 * @param clazz
	 * @param e
	 */
	public final void logDebugException(Class<?> clazz, Exception e) {
		// Gives the same output as logException, but is gated by debugOn instead of verbose.
		if (!this.debugOn)
			return;
		
		try {
			if (!this.classTagEnabled || clazz == null) {
				Log.e(this.tag + "_4.254", "e:" + e.toString() + "\n" + stackTraceToString(e.getStackTrace()));
			} else {
				Log.e(this.tag + "<" + clazz.getName() + ">", "e:" + e.toString() + ", msg:" + e.getMessage());
			}
		} catch (Exception ie) {
			Log.e(this.tag, "error : " + ie.getMessage());
		}
	}
	
	/**
	 * Verbose성 로그를 출력 함수
	 * @param clazz
	 * @param msg
	 */
	public final void logVerbose(Class<?> clazz, String msg) {
		if (!this.verbose)
			return;
		
		try {
			if (clazz == null || !this.classTagEnabled) {
				Log.d(this.tag + "_4.254", msg);
			} else {
				Log.d(this.tag + "<" + clazz.getName() + ">", msg);
			}
		} catch (Exception e) {
			Log.e(this.tag, "error : " + e.getMessage());
		}
	}
	
	/**
	 * Error성 Verbose로그를 출력 함수
	 * @param clazz
	 * @param msg
	 */
	public final void logVerboseError(Class<?> clazz, String msg) {
		if (!this.verbose)
			return;
		
		try {
			if (clazz == null || !this.classTagEnabled) {
				Log.e(this.tag + "_4.254", msg);
			} else {
				Log.e(this.tag + "<" + clazz.getName() + ">", msg);
			}
		} catch (Exception e) {
			Log.e(this.tag, "error : " + e.getMessage());
		}
	}
	
	/**
	 * Debugging성 로그를 출력 함수
	 * @param clazz
	 * @param msg
	 */
	public final void logDebug(Class<?> clazz, String msg) {
		if (!this.debugOn)
			return;
		
		try {
			if (!this.classTagEnabled || clazz == null) {
				Log.d(this.tag + "_4.254", msg);
			} else {
				Log.d(this.tag + "<" + clazz.getName() + ">", msg);
			}
		} catch (Exception e) {
			Log.e(this.tag, "error : " + e.getMessage());
		}
	}
	
	/**
	 * Debugging 에러성 로그를 출력 함수
	 * @param clazz
	 * @param msg
	 */
	public final void logDebugError(Class<?> clazz, String msg) {
		if (!this.debugOn)
			return;
		
		try {
			if (!this.classTagEnabled || clazz == null) {
				Log.e(this.tag + "_4.254", msg);
			} else {
				Log.e(this.tag + "<" + clazz.getName() + ">", msg);
			}
		} catch (Exception e) {
			Log.e(this.tag, "error : " + e.getMessage());
		}
	}

	/*
	 * The SDK's callers use these names for the methods above.
	 */
	public final void debug(Class<?> clazz, String msg) { logDebug(clazz, msg); }
	/**
	 * Aliases split by switch: d, e and debug forward to the debugOn methods, while log, info,
	 * error, logError, warn and warning forward to the verbose ones.
	 */
	public final void debug(Class<?> clazz, Exception e) { logDebugException(clazz, e); }
	public final void d(Class<?> clazz, String msg) { logDebug(clazz, msg); }
	public final void e(Class<?> clazz, String msg) { logDebugError(clazz, msg); }
	public final void info(Class<?> clazz, String message) { logInfo(clazz, message); }
	public final void info(ViewGroup v, String s) { dumpViews(v, s); }
	public final void log(Class<?> clazz, String msg) { logVerbose(clazz, msg); }
	public final void error(Class<?> clazz, Exception e) { logException(clazz, e); }
	public final void error(Class<?> clazz, String msg) { logVerboseError(clazz, msg); }
	public final void logError(Class<?> clazz, Exception e) { logException(clazz, e); }
	public final void logError(Class<?> clazz, String msg) { logVerboseError(clazz, msg); }
	/**
	 * Warnings are logged at error level through logVerboseError.
	 */
	public final void warn(Class<?> clazz, String msg) { logVerboseError(clazz, msg); }
	public final void warning(Class<?> clazz, Exception e) { logException(clazz, e); }
}
