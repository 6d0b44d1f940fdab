/*
 * Drives page loads in the in-app browser activity. It shows the activity's progress bar while a
 * page loads and hides it when done. It keeps http and https links inside the web view, and hands
 * any other scheme to the system as a view intent before closing the browser.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.rentanix.adlib.exad.view.AdWebViewClient;

final class BrowserWebViewClient extends AdWebViewClient {
    final AdlibWebBrowserActivity activity;

    public BrowserWebViewClient(AdlibWebBrowserActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onFormResubmission(WebView webView, Message dontResend, Message resend) {
        // Always resubmits form data without asking the user.
        resend.sendToTarget();
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        activity.progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String redirectUrl) {
        if(redirectUrl.startsWith("http:") || redirectUrl.startsWith("https:")) {
            // If the target equals the remembered last URL, the marker is cleared and the view
            // goes back one page instead of loading it again. An empty marker never matches.
            if(activity.lastUrl.equals("") == false && activity.lastUrl.equals(redirectUrl)) {
                activity.lastUrl = "";
                webView.goBack();
            } else {
                webView.loadUrl(redirectUrl);
            }
            // Returning true tells the WebView the URL was handled here.
            return true;
        }
        try
        {
            // contextRef is held by the base client. If it yields null, nothing opens, but the URL
            // is still reported as handled.
            Context context = contextRef.get();

            if(context != null) {
                Intent urlIntent = new Intent("android.intent.action.VIEW", Uri.parse(redirectUrl));

                context.startActivity(urlIntent);
                activity.finish();
            }
            return true;
        }
        catch(Exception e)
        {
            // A failure, such as no app handling the scheme, is swallowed, and the URL still
            // counts as handled.
            return true;
        }
    }

}
