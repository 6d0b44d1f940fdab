/*
 * Runs actions for AdlibDialogActivity from messages. Message 10 dismisses the dialog. Messages
 * 20, 30 and 40 treat msg.obj as a URL string and open it: with a plain ACTION_VIEW intent, in
 * AdlibWebBrowserActivity with "url" and type 1 extras, or through a browsable app picked from the
 * PackageManager. Each URL case calls closeDialog only after startActivity returns, so a failed
 * launch leaves the dialog open. Other message codes do nothing, and any exception, including a
 * non-string obj, is swallowed by the outer catch.
 */
package com.rentanix.adlib;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Iterator;
import java.util.List;

final class DialogActionHandler extends Handler {
    final AdlibDialogActivity activity;

    DialogActionHandler(AdlibDialogActivity a) {
        this.activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case 10:
                    this.activity.dismiss();
                    break;
                case 20:
                    // open the url with an external viewer
                    String url_i = (String) msg.obj;
                    Intent intent_i = new Intent(Intent.ACTION_VIEW, Uri.parse(url_i));
                    try {
                        this.activity.startActivity(intent_i);
                        this.activity.closeDialog();
                        if (this.activity.adType.equals("interstitial")) {
                        }
                    } catch (Exception e) {

                    }
                    break;
                case 30:
                    // open the url in the in-app browser
                    String url_w = (String) msg.obj;
                    Bundle bund = new Bundle();
                    bund.putString("url", url_w);
                    bund.putInt("type", 1);

                    Intent intent_w = new Intent(this.activity, AdlibWebBrowserActivity.class);
                    intent_w.putExtras(bund);
                    try {
                        this.activity.startActivity(intent_w);
                        this.activity.closeDialog();
                        if (this.activity.adType.equals("interstitial")) {
                        }
                    } catch (Exception e) {

                    }
                    break;
                case 40:
                    // open the url with the first browsable app that is not a "miniapp" package
                    String url = (String) msg.obj;
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));

                    PackageManager pm = this.activity.getPackageManager();

                    Intent openIntent = null;
                    // Takes the first matching activity whose package is not skipped. Only a
                    // "miniapp" found after the first character skips a package: "a.miniapp" gives
                    // index 2 and is skipped, while "miniapp.viewer" gives 0 and is kept.
                    List<ResolveInfo> ri = pm.queryIntentActivities(intent, 0);
                    if (ri.size() > 0) {
                        Iterator<ResolveInfo> ite = ri.iterator();
                        while (ite.hasNext()) {
                            ResolveInfo resolveInfo = ite.next();

                            try {
                                ActivityInfo info = resolveInfo.activityInfo;
                                String packageName = info.applicationInfo.packageName;
                                int idx = packageName.indexOf("miniapp");
                                if (idx > 0) continue;

                                // getLaunchIntentForPackage returns null for a package with no
                                // launcher activity. The next call then throws, the catch resets
                                // openIntent to null and the loop stops instead of trying the next
                                // match.
                                openIntent = pm.getLaunchIntentForPackage(packageName);
                                openIntent.setAction(Intent.ACTION_VIEW);
                                openIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                openIntent.setData(Uri.parse(url));
                                break;
                            } catch (Exception e) {
                                openIntent = null;
                                break;
                            }
                        }
                    }

                    // Falls back to an implicit browsable VIEW intent when nothing matched, every
                    // match was skipped or the lookup failed, leaving the choice of app to the
                    // system.
                    if (openIntent == null) {
                        openIntent = new Intent();
                        openIntent.setAction(Intent.ACTION_VIEW);
                        openIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        openIntent.setData(Uri.parse(url));
                    }

                    try {
                        this.activity.startActivity(openIntent);
                        this.activity.closeDialog();
                        if (this.activity.adType.equals("interstitial")) {
                        }
                    } catch (Exception e) {

                    }
                    break;
            }
        } catch (Exception e) {

        }
    }
}
