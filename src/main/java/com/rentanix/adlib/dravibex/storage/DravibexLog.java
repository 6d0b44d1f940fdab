/*
 * Builds caller-tagged text of the form Class::method::line::message at five levels that share one
 * body. Each level checks AdLogger's debugOn and verbose flags first. Only then does buildPrefix
 * ask three helpers for the calling frame's class, method and line. Every helper reads the same
 * fixed index of the current thread's stack trace and catches its own failure, putting a
 * placeholder string in place of the missing part.
 */
package com.rentanix.adlib.dravibex.storage;

import com.rentanix.adlib.http.AdLogger;

/** DravibexLog - DravibexAgent 내부 로그 Helper
 *
 */
public final class DravibexLog {
	public static String TAG = "DravibexAgent";
	
	private static final String callerClassName(){
		String callerClassName = null;
		try {
			// Index 5 is fixed, so it names the intended frame only while the call chain stays
			// level method, buildPrefix, helper; adding or removing a wrapper shifts it to another
			// frame.
			callerClassName = Thread.currentThread().getStackTrace()[5].getClassName();
			// Keeps only the simple name: "a.b.Foo" becomes "Foo", and a name with no dot stays
			// whole because lastIndexOf gives -1 and the start becomes 0.
			callerClassName = callerClassName.substring(callerClassName.lastIndexOf(".")+1, callerClassName.length());
		} catch (Exception e) {
			// A stack shallower than six frames throws on the index above and ends up here with
			// the placeholder.
			callerClassName = "EXCEPTION_CLASSNAME";
			e.printStackTrace();
		}
		return callerClassName;
	}

	private static final String callerMethodName(){
		String callerMethodName = null;
		try {
			callerMethodName = Thread.currentThread().getStackTrace()[5].getMethodName();
		} catch (Exception e) {
			callerMethodName = "EXCEPTION_METHODNAME";
			e.printStackTrace();
		}
		return callerMethodName;
	}

	private static final String callerLineNumber(){
		String callerLineNumber = null;
		try {
			callerLineNumber = String.valueOf(Thread.currentThread().getStackTrace()[5].getLineNumber());
		} catch (Exception e) {
			callerLineNumber = "EXCEPTION_LINE";
			e.printStackTrace();
		}
		return callerLineNumber;
	}

	/**
	 * Joins the three parts, e.g. "Foo::bar::42"; each level method then appends "::" and the
	 * message.
	 */
	private static String buildPrefix(){
		StringBuilder strBuilder = new StringBuilder();
		
		strBuilder.append(callerClassName());
		strBuilder.append("::");
		strBuilder.append(callerMethodName());
		strBuilder.append("::");
		strBuilder.append(callerLineNumber());
		
		
		return strBuilder.toString();
	}
	
	/**
	 * Every level uses the same gate, debugOn or verbose, and the stack walk runs only
	 * when one of them is on.
	 */
	public static final void trace(String msg) {
		if(AdLogger.getInstance().debugOn || AdLogger.getInstance().verbose) {
			StringBuilder strBuilder = new StringBuilder();
			
			strBuilder.append(buildPrefix());
			strBuilder.append("::");
			strBuilder.append(msg);
		}
	}

	public static final void info(String msg) {
		if(AdLogger.getInstance().debugOn || AdLogger.getInstance().verbose) {
			StringBuilder strBuilder = new StringBuilder();
			
			strBuilder.append(buildPrefix());
			strBuilder.append("::");
			strBuilder.append(msg);
		}
	}

	public static final void debug(String msg) {
		if(AdLogger.getInstance().debugOn || AdLogger.getInstance().verbose) {
			StringBuilder strBuilder = new StringBuilder();
			
			strBuilder.append(buildPrefix());
			strBuilder.append("::");
			strBuilder.append(msg);
		}
	}

	public static final void warn(String msg) {
		if(AdLogger.getInstance().debugOn || AdLogger.getInstance().verbose) {
			StringBuilder strBuilder = new StringBuilder();

			strBuilder.append(buildPrefix());
			strBuilder.append("::");
			strBuilder.append(msg);
		}
	}

	public static final void error(String msg) {
		if(AdLogger.getInstance().debugOn || AdLogger.getInstance().verbose) {
			StringBuilder strBuilder = new StringBuilder();
			
			strBuilder.append(buildPrefix());
			strBuilder.append("::");
			strBuilder.append(msg);
		}
	}
}
