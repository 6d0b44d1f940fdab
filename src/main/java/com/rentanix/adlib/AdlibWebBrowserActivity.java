/*
 * Builds the browser screen in code: a button bar, a 4 dp progress bar and a web view filling the
 * rest, then loads the url extra. Both the back button and the system back key go through a
 * GoBackRunnable built on the script bridge, and navigateBack records the page it leaves in
 * lastUrl before stepping back. The web view is held only through a weak reference, and onDestroy
 * stops and destroys it when it is still reachable.
 */
package com.rentanix.adlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.rentanix.adlib.config.AdConfigManager;

import java.lang.ref.WeakReference;

/**
 * The in-app browser of an ad's landing page ("url" extra): a bar with back, menu (open in a
 * browser app) and close, the page's progress, and the page, which may call the "adlib" script
 * bridge (close, load, back).
 */
public class AdlibWebBrowserActivity extends Activity {

	/**
	 * Starts as "" and holds the page navigateBack last left, or "" when that page had no URL.
	 */
	String lastUrl = "";
	ProgressBar progressBar;
	View menuAnchor;
	/**
	 * get() can return null once the view is collected, so onContextItemSelected and onDestroy
	 * check it.
	 */
	WeakReference<AdlibNoZoomWebView> webViewRef;
	private WebJsBridge bridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		String url = getIntent().getStringExtra("url");
		// Without a url nothing is built, and webViewRef stays null for onDestroy.
		if (url == null) {
			finish();
			return;
		}
		AdConfigManager m = AdConfigManager.getInstance();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(this);
		bar.setBackgroundColor(0xff303030);
		bridge = new WebJsBridge(this);
		Button back = button("<");
		back.setOnClickListener(new BackClickListener());
		Button menu = button("...");
		menu.setOnClickListener(new OpenContextMenuListener(this));
		menuAnchor = menu;
		// Lets the menu button open the context menu that onCreateContextMenu fills.
		registerForContextMenu(menuAnchor);
		Button close = button("X");
		close.setOnClickListener(new CloseClickListener(this));
		bar.addView(back, new LinearLayout.LayoutParams(m.dipToPx(this, 48), m.dipToPx(this, 40)));
		// An empty view with weight 1 pushes the menu and close buttons to the right edge.
		bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(menu, new LinearLayout.LayoutParams(m.dipToPx(this, 48), m.dipToPx(this, 40)));
		bar.addView(close, new LinearLayout.LayoutParams(m.dipToPx(this, 48), m.dipToPx(this, 40)));
		root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		// WebView reports load progress from 0 to 100, matching this scale.
		progressBar.setMax(100);
		root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, m.dipToPx(this, 4)));

		AdlibNoZoomWebView webView = new AdlibNoZoomWebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new BrowserWebViewClient(this, this));
		webView.setWebChromeClient(new ProgressChromeClient(this, (byte) 0));
		// Added before loadUrl so that scripts on the first page already see the "adlib" object.
		webView.addJavascriptInterface(bridge, "adlib");
		webViewRef = new WeakReference<AdlibNoZoomWebView>(webView);
		root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		webView.loadUrl(url);
	}

	private Button button(String text) {
		Button b = new Button(this);
		b.setText(text);
		b.setTextColor(Color.WHITE);
		b.setBackgroundColor(0xff303030);
		return b;
	}

	private final class BackClickListener implements View.OnClickListener {
		public void onClick(View v) {
			new GoBackRunnable(bridge).run();
		}
	}

	/**
	 * Goes back one page; the page left is remembered, so a redirect to it goes back again.
	 */
	final void navigateBack() {
		AdlibNoZoomWebView webView = webViewRef.get();
		// A page with no URL records "" rather than null.
		lastUrl = webView.getUrl() == null ? "" : webView.getUrl();
		webView.goBack();
	}

	@Override
	public void onBackPressed() {
		// Super is not called, so the system back key never ends the activity directly.
		new GoBackRunnable(bridge).run();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item id 1 is the one onContextItemSelected looks for.
		menu.add(0, 1, 0, "Open in browser");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdlibNoZoomWebView webView = webViewRef.get();
		if (item.getItemId() == 1 && webView != null && webView.getUrl() != null) {
			// Hands the current page to whichever app handles ACTION_VIEW for its URL.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl())));
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// webViewRef is null when onCreate returned early.
		AdlibNoZoomWebView webView = webViewRef == null ? null : webViewRef.get();
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		super.onDestroy();
	}
}
