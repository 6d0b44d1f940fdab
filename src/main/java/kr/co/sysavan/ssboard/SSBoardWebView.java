/*
 * Compound view that shows the board page in an inner WebView, with a loading overlay, a
 * load-failed overlay and OK and retry buttons. configure applies the WebView settings, installs
 * SSBoardWebClient and the focus touch listener, keeps the host callback and loads the config's
 * URL with history cleared. loadUrl shows the loading overlay and sends the extra headers on each
 * load. pageLoading and clearingHistory are package-visible flags with reset methods. Detaching
 * hides the keyboard and destroys the WebView, leaving the field null.
 */
package kr.co.sysavan.ssboard;

import android.annotation.SuppressLint;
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
import java.util.Map;

import kr.co.sysavan.sspatcher.Logger;

import org.json.JSONObject;

public class SSBoardWebView extends RelativeLayout {
	public static String logTag = "ssboard";
	
	private static Handler handler = new Handler();
	
	private WebView webView = null;
	private RelativeLayout loadingFailLayout = null;
	
	/**
	 * Set true before every load; cleared only through resetPageLoading.
	 */
	boolean pageLoading = false;
	/**
	 * Sent as request headers with every loadUrl call.
	 */
	private HashMap<String, String> extraHeaders = new HashMap<String, String>();
	/**
	 * Raised when loadUrl clears history; lowered through resetClearingHistory.
	 */
	boolean clearingHistory = false;
	
	private ProgressDialog progressDialog = null;
	
	
	/**
	 * Null until configure runs; CloseClickListener checks it before use.
	 */
	BoardCallback callback = null;
	private BoardCloseListener closeListener = null;

	
	public SSBoardWebView(Context context) {
		this(context, null);
	}

	public SSBoardWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SSBoardWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// The layout is inflated without a parent and added as the only child, so the findViewById
		// calls below search it.
		addView(View.inflate(context, LayoutIds.ssboard_webview, null));

		this.webView = (WebView) findViewById(ViewIds.wv_main);
		webView.setBackgroundColor(Color.BLACK);
		
		this.loadingFailLayout = (RelativeLayout) findViewById(ViewIds.rl_loading_failed);
		
		findViewById(ViewIds.btn_ok).setOnClickListener(new CloseClickListener(this));
		findViewById(ViewIds.btn_retry).setOnClickListener(new RetryClickListener(this));
		
		// The failure overlay starts hidden; the loading overlay stays as the layout defines it.
		setLoadingFailPageVisible(false);
	}

	
	/**
	 * Builds a map from alternating keys and values, e.g. mapOf("cmd", "close", "id", 3); an odd
	 * count throws, and a repeated key keeps its last value.
	 */
	private static Map<Object, Object> mapOf(Object... varargs) {
		if (varargs.length % 2 != 0) {
			throw new IllegalStateException("parameter count must be even!");
		}
		
		final Map<Object, Object> map = new HashMap<Object, Object>();
		for (int i = 0; i < varargs.length; i += 2) {
			map.put(varargs[i], varargs[i + 1]);
		}
		return map;
	}
	
	private void runJavascript(final String javascript) {
		webView.loadUrl("javascript:" + javascript);
	}
	
	/**
	 * Calls the page's runCommand function with the map as a JSON literal, e.g.
	 * runCommand({"cmd":"close"}), and logs the script.
	 */
	private void runCommand(final Map<?, ?> params) {
		StringBuilder script = new StringBuilder();
		script.append("runCommand(");
		script.append(mapToJson(params).toString());
		script.append(")");
		
		Logger.log("executeComicoJSFunction", script.toString());
		
		webView.loadUrl("javascript:" + script.toString());
	}
	
	private static JSONObject mapToJson(final Map<?, ?> map) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				// Keys are cast to String; a non-string key ends the loop, and the object keeps
				// only the entries added before it.
				json.put((String) entry.getKey(), entry.getValue());
			}
		} catch (Exception e) {
			Logger.log("Utils", "error makeJSonObjectFromMap");
		}
		return json;
	}
	
	private void stopLoading() {
		webView.stopLoading();
	}
	
	/**
	 * Sends a HEAD request and returns true only for status 200; a bad URL, an I/O error or any
	 * other status gives false, and the call blocks while connecting.
	 */
	private static boolean isUrlReachable(String url) {
        boolean result = false;
        
        try{
        	URL u = new URL(url);
        	HttpURLConnection httpUrlConn = (HttpURLConnection) u.openConnection();
        	httpUrlConn.setRequestMethod("HEAD");
            result = (httpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK);
            httpUrlConn.disconnect();
        } catch (Exception e) {
        	// any failure counts as unreachable
        }

        return result;
    }
	
	/**
	 * Synchronized and null-checked, so a second call does nothing.
	 */
	private synchronized void destroyWebView() {
		if (this.webView != null) {
			this.webView.destroy();
			this.webView = null;
		}
	}
	
	private void showProgress(String message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;

		progressDialog = new ProgressDialog(getContext());
		// Not cancelable, so only hideProgress or another showProgress removes it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
	
	/**
	 * Steps back in history when possible; on the first page it only stops the current load.
	 */
	private void goBackOrStop() {
		WebBackForwardList historyList = webView.copyBackForwardList();
		Log.d("btn_back", "historySize : " + historyList.getCurrentIndex() + " " + historyList.getSize());

		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			webView.stopLoading();
		}
	}
	
	private static boolean isBlank(final String str) {
		return (str == null || str.trim().length() == 0);
	}
	
	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
	
	
	// visible
	public void setLoadingFailPageVisible(boolean visible) {
		this.loadingFailLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setLoadingNowPageVisible(boolean visible) {
		findViewById(ViewIds.rl_loading_now).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	
	@SuppressWarnings("deprecation")
	@SuppressLint("SetJavaScriptEnabled") 
	public final void configure(final SSBoardConfig config, final BoardCallback callback) {
		// Only the text true, in any letter case, enables these options; a missing key leaves them
		// off.
		final boolean overviewmode = "true".equalsIgnoreCase(config.get(SSBoardConfig.KEY_OVERVIEW));
		final boolean overwriteUserAgent = "true".equalsIgnoreCase(config.get(SSBoardConfig.KEY_OVERWRITE_USER_AGENT));
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SSBoardWebClient(this));
		
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		
		webView.getSettings().setLoadWithOverviewMode(overviewmode);
		webView.getSettings().setUseWideViewPort(overviewmode);
		// Pages are always fetched from the network, never served from the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.setVerticalFadingEdgeEnabled(false);
		webView.setHorizontalFadingEdgeEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		if (overwriteUserAgent)
			webView.getSettings().setUserAgentString(SSBoardConfig.USER_AGENT);
		
		webView.requestFocus(View.FOCUS_DOWN);
		webView.setOnTouchListener(new FocusTouchListener(this));
		
		// Replaces the black background set in the constructor.
		webView.setBackgroundColor(Color.DKGRAY);
		// resumeTimers acts on all WebViews in the process, not just this one.
		webView.resumeTimers();
		
		
		
		this.callback = callback;
		
		
		this.closeListener = config.closeListener;
		
		// load page
		final String url = config.buildUrl(getContext());
		loadUrl(url, true);
	}
	
	/**
	 * Marks loading and shows the overlay, then requests again the address read before goBack,
	 * without clearing history.
	 */
	public final void reloadCurrentPage() {
		pageLoading = true;
		setLoadingNowPageVisible(pageLoading);
		
		final String url = webView.getUrl();
		webView.goBack();
		loadUrl(url, false);
	}
	
	public final void loadUrl(String url, boolean resetHistory) {
		if (resetHistory) {
			webView.clearHistory();
			this.clearingHistory = true;
		}
		pageLoading = true;
		setLoadingNowPageVisible(pageLoading);
		if (!isBlank(url) && url.equals(webView.getUrl())) {
			url = webView.getUrl();
		}
		webView.loadUrl(url, extraHeaders);
	}
	
	public String getCurrentUrl() {
		return this.webView.getUrl();
	}
	
	final void resetPageLoading() {
		pageLoading = false;
	}
	
	final void resetClearingHistory() {
		clearingHistory = false;
	}
	

	@Override
	protected void onDetachedFromWindow() {
		// Hides any soft keyboard tied to this window before the WebView is torn down.
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		
		// After this the inner WebView is null, so this view cannot load again.
		destroyWebView();
		super.onDetachedFromWindow();
	}

}
