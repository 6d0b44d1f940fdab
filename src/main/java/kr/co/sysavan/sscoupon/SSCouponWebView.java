/*
 * Wraps a WebView in a layout with loading and load-failed overlays to show the coupon page.
 * initialize must be called after construction: it configures the WebView, stores the callbacks
 * from CouponParams and loads the coupon URL with history cleared. Each loadUrl shows the loading
 * overlay and sends extraHeaders. When the view is detached, the keyboard is hidden and the
 * WebView destroyed, after which webView is null.
 */
package kr.co.sysavan.sscoupon;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

public class SSCouponWebView extends RelativeLayout {
    
    public static String TAG = "sscoupon";
    
    static Handler handler = new Handler();
    
    private WebView webView = null;
    private RelativeLayout loadingFailLayout = null;
    
    boolean loading = false;
    private HashMap<String, String> extraHeaders = new HashMap<String, String>();
    
    boolean clearHistoryPending = false;
    private ProgressDialog progressDialog = null;
    
    WebViewCallback callback = null;
    CouponCallback listener = null;
    CouponCloseChecker closeHandler = null;

    public SSCouponWebView(Context context) {
        this(context, null);
    }

    public SSCouponWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * The sscoupon_webview layout is inflated before any findViewById, since the WebView, the
     * overlays and the OK and Retry buttons all come from it; the failure overlay starts hidden.
     */
    public SSCouponWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        
        addView(inflate(context, LayoutIds.sscoupon_webview, null));
        
        webView = ((WebView)findViewById(ViewIds.wv_main));
        webView.setBackgroundColor(Color.BLACK);
        
        loadingFailLayout = ((RelativeLayout)findViewById(ViewIds.rl_loading_failed));
        
        findViewById(ViewIds.btn_ok).setOnClickListener(new CloseClickListener(this));
        findViewById(ViewIds.btn_retry).setOnClickListener(new RetryClickListener(this));
        
        setLoadingFailPageVisible(false);
    }
    

    /**
     * Turns alternating key and value arguments into a map. Example: ("cmd", "close", "n", 1)
     * gives {cmd=close, n=1}. An odd count throws, and a repeated key keeps its last value.
     */
    private static Map<Object, Object> buildParams(Object... args) {
        if ((args.length % 2) != 0) {
            throw new IllegalStateException("parameter count must be even!");
        }
        Map<Object, Object> params = new HashMap<Object, Object>();
        for (int i = 0; i < args.length; i += 2) {
            params.put(args[i], args[i + 1]);
        }
        return params;
    }
    
    /**
     * Serializes the map to JSON and evaluates runCommand(<json>) in the page through a
     * javascript: URL.
     */
    private void runCommand(Map<?, ?> parms) {
        
        String json = mapToJson(parms).toString();
        String jsFunction = "runCommand(" + json + ")";

        Logger.debug("executeComicoJSFunction", jsFunction);                
        webView.loadUrl( "javascript:" + jsFunction );
        
    }
    

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
    
    
    /**
     * Each key is cast to String. A non-String key throws inside the loop, where it is caught and
     * logged, so the object holds only the entries put before it.
     */
    private static JSONObject mapToJson(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        Iterator<?> keys = map.entrySet().iterator();
        try {
            while (keys.hasNext()) {
                Map.Entry key = (Map.Entry) keys.next();
                json.put((String) key.getKey(), key.getValue());
            }
        } catch (Exception e) {
            Logger.debug("Utils", "error makeJSonObjectFromMap");
        }
        return json;
    }

    private void loadJavascript(String javascript) {
        webView.loadUrl("javascript:" + javascript);
    }
    
    private void stopLoading() {
        webView.stopLoading();
    }

    /**
     * Sends a HEAD request and returns true only for status 200; any other code or any exception
     * gives false.
     */
    private static boolean checkUrlAvailable(String urlString) {
        
        boolean result = false;
        
        try {
            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            result = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
        }
        catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Nulling the field makes a second call a no-op; any other method here called afterwards would
     * dereference a null webView.
     */
    private synchronized void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
    
    /**
     * Dismisses any earlier dialog first, so at most one non-cancelable spinner is shown at a
     * time.
     */
    private void showProgress(String message) {
        if (progressDialog != null)
            progressDialog.dismiss();
        
        progressDialog = null;
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }
    
    private void goBack() {
        WebBackForwardList history = this.webView.copyBackForwardList();
        Log.d("btn_back", "historySize : " + history.getCurrentIndex() + " " + history.getSize());

        // With no history to go back to, the current load is stopped instead.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.stopLoading();
        }
    }
    private void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
        
        progressDialog = null;
    }
    
    /**
     * Records the current URL before stepping back one entry, then loads that recorded URL again
     * without clearing history, with the loading overlay shown.
     */
    public final void goBackAndReload() {
        loading = true;
        setLoadingNowPageVisible(loading);
        String url = webView.getUrl();
        webView.goBack();
        loadUrl(url, false);
    }
    
    public final void loadUrl(String url, boolean clearHistory) {
        // History is cleared right away and clearHistoryPending is set, so the flag is up while
        // the new page loads.
        if (clearHistory) {
            webView.clearHistory();
            this.clearHistoryPending = true;
        }

        loading = true;
        setLoadingNowPageVisible(loading);

        if (SSCouponWebView.isBlank(url) == false) {
            if (url.equals(webView.getUrl())) {
                url = webView.getUrl();
            }
        }

        webView.loadUrl(url, this.extraHeaders);
    }

    public final void initialize(CouponParams config,
            WebViewCallback callback) {

        // Example: overview=TRUE turns on both overview mode and the wide viewport. Any value
        // other than true (ignoring case), or a missing key, turns both off.
        boolean bOverviewMode = 
                "true".equalsIgnoreCase(config.get("overview"));
        boolean bOverwriteUserAgent = 
                "true".equalsIgnoreCase(config.get("overwriteuseragent"));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CouponWebViewClient(this));
        
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setLoadWithOverviewMode(bOverviewMode);
        webView.getSettings().setUseWideViewPort(bOverviewMode);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.setVerticalFadingEdgeEnabled(false);
        webView.setHorizontalFadingEdgeEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        if (bOverwriteUserAgent) {
            // The user agent string is replaced entirely, not appended to.
            webView.getSettings().setUserAgentString("SSCoupon_aos");
        }

        this.webView.requestFocus(View.FOCUS_DOWN);
        this.webView.setOnTouchListener(new FocusTouchListener(this));

        // This colour replaces the black set in the constructor.
        this.webView.setBackgroundColor(0xFF444444);
        this.webView.resumeTimers();
        
        this.callback = callback;
        this.listener = config.pageListener;
        this.closeHandler = config.couponListener;
        
        
        // The query string built from config and the context is appended after a question mark.
        // The URL is loaded with history cleared so it becomes the root entry.
        String couponUrl = config.get("url");
        couponUrl = couponUrl + "?" + config.toQueryString(getContext());
        this.loadUrl(couponUrl, true);
    }
    
    public String getCurrentUrl() {
        return this.webView.getUrl();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        
        // on destory
        InputMethodManager api = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden while the view still has a window token, and the WebView is
        // destroyed before the superclass detaches.
        api.hideSoftInputFromWindow( getWindowToken(), 0 );
        
        destroyWebView();
        
        super.onDetachedFromWindow();
    }

    // --------------------------------------
    
    public void setLoadingFailPageVisible(boolean show) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        this.loadingFailLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    
    public void setLoadingNowPageVisible(boolean show) {
        int vis = show ? View.VISIBLE : View.GONE;
        findViewById(ViewIds.rl_loading_now).setVisibility(vis);
    }

}
