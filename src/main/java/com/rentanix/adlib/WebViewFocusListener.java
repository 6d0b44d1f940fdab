/*
 * Makes the no-zoom web view take focus when touched, so it can receive key input.
 */
package com.rentanix.adlib;

import android.view.MotionEvent;
import android.view.View;

/**
 * WebView의 FocusListener
 */
final class WebViewFocusListener implements View.OnTouchListener {

    final AdlibNoZoomWebView webView;

    /**
     * WebViewFocusListener 생성자
     * @param webView WebView
     */
    WebViewFocusListener(AdlibNoZoomWebView webView) {
        this.webView = webView;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if(view.hasFocus() == false)
                    view.requestFocus();
                break;
        }
        // Returning false leaves the touch to the view's own handling.
        return false;
    }


}
