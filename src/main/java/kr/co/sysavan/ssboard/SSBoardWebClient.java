package kr.co.sysavan.ssboard;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import kr.co.sysavan.sspatcher.Logger;

public final class SSBoardWebClient extends WebViewClient {
	
	final SSBoardWebView webView;
	/**
	 * Time in milliseconds of the last shouldOverrideUrlLoading call; together with lastUrl it
	 * forms the two-second debounce window.
	 */
	private long lastLoadTime = 0L;
	private String lastUrl = "";
	private static final String LOG_TAG = "webclient";
			
	public SSBoardWebClient(SSBoardWebView webView) {
		super();
		this.webView = webView;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Logger.debug(LOG_TAG, "onPageFinished url: " + url);
		
		// Persists the cookies set by the finished page before the loading flags are reset.
		CookieSyncManager.getInstance().sync();
		
		if (webView.pageLoading) {
			webView.resetPageLoading();
			webView.setLoadingFailPageVisible(false);
		}
		// History is cleared only after the new page has finished, so that page becomes the only
		// entry; the flag is reset whether or not it was set.
		if (webView.clearingHistory) { 
			view.clearHistory();
		}
		
		webView.resetClearingHistory();
		webView.setLoadingNowPageVisible(false);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Logger.debug(LOG_TAG, "onPageStarted url: " + url + " " + favicon);
		
		
		webView.setLoadingNowPageVisible(true);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Logger.info(LOG_TAG, "onReceivedError ercode:" + errorCode + " des:" + description + " failUrl:" + failingUrl + " weburl:" + view.getUrl());
		
		// onPageFinished hides the failure page only while webView.pageLoading is set, and the
		// reset here comes before the failure page is shown for that check.
		webView.resetPageLoading();
		webView.setLoadingFailPageVisible(true);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Example: a call at t=10000 stores the URL; the same URL in any letter case at t=11500
		// falls before 10000+2000, so bLoadPage is false. Every call refreshes lastLoadTime, so
		// repeats spaced under 2 s apart keep being suppressed.
		long curTime = System.currentTimeMillis();
		// 같은 URL이 2초 안에 다시 들어오면 커맨드로 처리하지 않음
		boolean bLoadPage = 
				!(url.equalsIgnoreCase(lastUrl) && curTime < (lastLoadTime + 2000L));
		lastLoadTime = curTime;
		lastUrl = url;
		
		if (bLoadPage) {
			Logger.info(LOG_TAG, "urlLoading: " + url);
			if (url.startsWith("ssboard://")) { // url 상세히 분석해서 커맨드 처리
				Uri uri = Uri.parse(url);
				if (SSBoard.debugEnabled) {
					Logger.debug(LOG_TAG, "processBoardCommand  host: " + uri.getHost() + " query: " + uri.getQuery());
					Toast.makeText(webView.getContext(), "" + uri.getQuery(), Toast.LENGTH_SHORT).show();
				}
				
				// A missing action parameter is treated as an empty string, so it never matches
				// close and no callback runs.
				String action = uri.getQueryParameter("action");
				
				if ((action == null ? "" : action).equalsIgnoreCase("close")) {
					if (webView.callback != null)
						webView.callback.onClosed();
				}
			}
			else {
				webView.loadUrl(url, false);
			}
		}
		else if (!url.startsWith("ssboard://")) {
			webView.loadUrl(url, false);
		}
		
		
		CookieSyncManager.getInstance().sync();
		
		// Returning true stops the WebView from navigating on its own, so every load above goes
		// through the view's loadUrl instead.
		return true;
	}
	
	private void processBoardCommand(String url) {
		Uri uri = Uri.parse(url);
		if (SSBoard.debugEnabled) {
			Logger.debug(LOG_TAG, "processBoardCommand  host: " + uri.getHost() + " query: " + uri.getQuery());
			Toast.makeText(webView.getContext(), "" + uri.getQuery(), Toast.LENGTH_SHORT).show();
		}
		
		String action = uri.getQueryParameter("action");
		
		if ((action == null ? "" : action).equalsIgnoreCase("close")) {
			if (webView.callback != null)
				webView.callback.onClosed();
		}
	}
	
	
	/**
	 * 쿼리 파라미터를 가져오며, 없으면 빈 문자열을 반환
	 */
	private static String getQueryParam(Uri uri,String param){
		String gotData = uri.getQueryParameter(param);
		if (gotData == null) 
			return "";
		else
			return gotData;
	}

}
