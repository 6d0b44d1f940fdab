/*
 * Mostly a static front that passes availability checks, dialogs and notices on to e, but it
 * builds resolution intents itself. a(Context, int, String) turns a status code into an Intent,
 * and a(Context, int, int, String) wraps that Intent in a PendingIntent. For codes 1 and 2 the
 * Intent carries a string from b(Context, String) that joins a, the tag, the package name and the
 * version code. A single shared instance is returned by a().
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ProgressBar;

public final class b_2 {
  public static final String b = "com.google.android.gms";
  
  /**
   * Shared instance handed out by a(); the class holds no state of its own.
   */
  private static final b_2 c = new b_2();
  
  /**
   * Copied from e.b when the class loads, and written into every string that b(Context, String)
   * builds.
   */
  public static final int a = e.b;
  
  b_2() {}
  
  /**
   * Takes the status from e.a, then reports 18 in its place whenever e.b accepts that status for
   * this context; otherwise the status comes back unchanged.
   */
  public static int a(Context context) {
    int status = e.a(context);
    return e.b(context, status) ? 18 : status;
  }
  
  public static void b(Context context) throws c, d {
    e.b(context);
  }
  
  private static Dialog a(Activity activity, int code, int requestCode) {
    return e.a(code, activity, requestCode);
  }
  
  private static Dialog a(Activity activity, int code, int requestCode, DialogInterface.OnCancelListener listener) {
    return e.a(code, activity, requestCode, listener);
  }
  
  /**
   * The dialog shows a spinning progress bar with no set length and a message built from the text
   * of e.g(activity). e.a is given the dialog, the listener and a fixed tag before it is returned.
   */
  public static Dialog a(Activity activity, DialogInterface.OnCancelListener listener) {
    // android.R.attr.progressBarStyleLarge
    ProgressBar progressBar = new ProgressBar(activity, null, 16842874);
    progressBar.setIndeterminate(true);
    progressBar.setVisibility(0);
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder.setView(progressBar);
    String str = e.g(activity);
    str = activity.getResources().getString(com.google.android.gms.h.common_google_play_services_updating_text, new Object[] { str });
    builder.setMessage(str);
    builder.setTitle(com.google.android.gms.h.common_google_play_services_updating_title);
    builder.setPositiveButton("", null);
    AlertDialog alertDialog = builder.create();
    e.a(activity, listener, "GooglePlayServicesUpdatingDialog", alertDialog);
    return alertDialog;
  }
  
  private static PendingIntent a(Context context, int code, int requestCode) {
    return a(context, code, requestCode, null);
  }
  
  /**
   * Returns null when no Intent exists for the code. FLAG_CANCEL_CURRENT cancels any matching
   * PendingIntent that already exists, so the new one replaces it.
   */
  public static PendingIntent a(Context context, int code, int requestCode, String tag) {
    Intent intent = a(context, code, tag);
    if (intent == null)
      return null; 
    // PendingIntent.FLAG_CANCEL_CURRENT
    return PendingIntent.getActivity(context, requestCode, intent, 268435456);
  }
  
  /**
   * Codes 1 and 2 target the gms package and carry the string from b(context, tag), code 3 targets
   * the package alone, and code 42 uses the no-argument builder. Any other code, for example 5,
   * gives null.
   */
  public static Intent a(Context context, int code, String tag) {
    Intent intent;
    switch (code) {
      case 1:
      case 2:
        intent = com.google.android.gms.common.internal.as.a("com.google.android.gms", b(context, tag));
        break;
      case 3:
        intent = com.google.android.gms.common.internal.as.a("com.google.android.gms");
        break;
      case 42:
        intent = com.google.android.gms.common.internal.as.a();
        break;
      default:
        intent = null;
        break;
    } 
    return intent;
  }
  
  public static b_2 a() {
    return c;
  }
  
  public static boolean a(int code) {
    return e.c(code);
  }
  
  public static boolean a(Context context, int code) {
    return e.b(context, code);
  }
  
  public static boolean a(Context context, String packageName) {
    return e.a(context, packageName);
  }
  
  @Deprecated
  public static Intent b(int code) {
    // With a null context and null tag, codes 1 and 2 get the string "gcore_" + a + "---", because
    // every optional part is left out.
    return a(null, code, null);
  }
  
  // Builds "gcore_<version>-<tag>-<package>-<versionCode>", leaving out parts that are unavailable
  private static String b(Context context, String tag) {
    StringBuilder builder = new StringBuilder();
    builder.append("gcore_");
    builder.append(a);
    builder.append("-");
    if (!TextUtils.isEmpty(tag)) {
      builder.append(tag);
    }
    builder.append("-");
    if (context != null) {
      builder.append(context.getPackageName());
    }
    builder.append("-");
    if (context != null) {
      try {
        // If the package lookup fails, the version code is left out and the string ends in a dash.
        // For example, tag "x", package "p" and version code 7 give "gcore_" + a + "-x-p-7".
        builder.append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
      } catch (PackageManager.NameNotFoundException ignored) {}
    }
    return builder.toString();
  }
  
  private static void b(Context context, int code) {
    e.a(code, context);
  }
  
  private static boolean b(Activity activity, int code, int requestCode) {
    return e.b(code, activity, requestCode);
  }
  
  private static boolean b(Activity activity, int code, int requestCode, DialogInterface.OnCancelListener listener) {
    return e.b(code, activity, requestCode, listener);
  }
  
  private static String c(int code) {
    return e.a(code);
  }
  
  public static void c(Context context) {
    e.c(context);
  }
  
  private static String d(Context context) {
    return e.d(context);
  }
}
