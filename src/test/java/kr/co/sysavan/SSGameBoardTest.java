package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.sysavan.tamago3.R;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BoardRoutes;
import stubs.server.StandInServer;

/** The board page as the native game opens it: SSGameBoard.showBoard with a JSON config. */
@RunWith(RobolectricTestRunner.class)
public class SSGameBoardTest {
	static final String CLOSED = "SSGameBoard.onSSGameBoardViewClose";

	@Before
	public void setUp() throws Exception {
		// Calls recorded while the game starts are cleared after start, so await sees only this
		// test's calls.
		BoardRoutes.install(StandInServer.start());
		GameHost.start();
		Cocos2dxNativeCalls.clear();
	}

	/** Shows the board and returns its dialog. */
	static Dialog show(String json) throws Exception {
		SSGameBoard.showBoard(json);
		// The dialog is created through the main looper and the GL thread, so both are run before
		// it is looked up.
		GameHost.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	static WebView webView(Dialog dialog) {
		return (WebView) dialog.findViewById(R.id.wv_main);
	}

	/** What the page at url holds, fetched from the stand-in server as the web view would. */
	static String fetch(String url) throws Exception {
		// Reads the page directly, since the shadow web view never fetches it.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Follows the page's link of the given scheme as the page would. */
	static void follow(WebView webView, String page, String scheme) throws Exception {
		Matcher link = Pattern.compile("href=\"(" + scheme + "://[^\"]*)\"").matcher(page);
		assertTrue(page, link.find());
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));
		GameHost.idle();
	}

	@Test
	public void boardLoadsItsUrlAndClosesByThePageLink() throws Exception {
		// The config has spaces around player_key, boardset_uid 7 and board_uid 21.
		Dialog dialog = show("{\"boardset_uid\":\"7\",\"board_uid\":\"21\",\"player_key\":\" p 1 \",\"overview\":\"true\"}");
		WebView webView = webView(dialog);
		String url = shadowOf(webView).getLastLoadedUrl();
		Uri uri = Uri.parse(url);
		assertEquals("board.service.example", uri.getHost());
		// The two ids become path segments, board set first, rather than query parameters.
		assertEquals("[7, 21]", uri.getPathSegments().toString());
		assertEquals("android", uri.getQueryParameter("os"));
		assertEquals("35", uri.getQueryParameter("os_ver"));
		assertEquals("3.42", uri.getQueryParameter("app_ver"));
		// The surrounding spaces of " p 1 " are trimmed before it is sent.
		assertEquals("p 1", uri.getQueryParameter("player_key"));
		// Neither overview nor board_uid is forwarded as a query parameter.
		assertEquals(null, uri.getQueryParameter("overview"));
		assertEquals(null, uri.getQueryParameter("board_uid"));

		String page = fetch(url);
		assertTrue(page, page.contains("player_key: p 1"));
		// A wait of 0 ms confirms no close was reported before the link is followed.
		assertEquals(null, Cocos2dxNativeCalls.await(CLOSED, 0));
		follow(webView, page, "ssboard");
		assertFalse(dialog.isShowing());
		assertNotNull(Cocos2dxNativeCalls.await(CLOSED, 2000));
	}

	@Test
	public void failurePageRetriesAndItsOkCloses() throws Exception {
		Dialog dialog = show("{\"url\":\"http://board.service.example\",\"boardset_uid\":\"1\",\"board_uid\":\"2\"}");
		WebView webView = webView(dialog);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		View failed = dialog.findViewById(R.id.rl_loading_failed);
		String url = shadowOf(webView).getLastLoadedUrl();
		// The failure panel is hidden until an error arrives.
		assertEquals(View.GONE, failed.getVisibility());

		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", url);
		assertEquals(View.VISIBLE, failed.getVisibility());
		dialog.findViewById(R.id.btn_retry).performClick();
		// Retry reloads the same URL and brings back the loading panel.
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_loading_now).getVisibility());
		fetch(url);
		// Finishing the page hides both the failure and the loading panels.
		client.onPageFinished(webView, url);
		assertEquals(View.GONE, failed.getVisibility());
		assertEquals(View.GONE, dialog.findViewById(R.id.rl_loading_now).getVisibility());

		client.onReceivedError(webView, WebViewClient.ERROR_TIMEOUT, "timeout", url);
		dialog.findViewById(R.id.btn_ok).performClick();
		GameHost.idle();
		assertFalse(dialog.isShowing());
		assertNotNull(Cocos2dxNativeCalls.await(CLOSED, 2000));
	}

	@Test
	public void backClosesTheBoard() throws Exception {
		Dialog dialog = show("{\"boardset_uid\":\"1\",\"board_uid\":\"2\"}");
		// The back key alone closes the board and still reports the close to the engine.
		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameHost.idle();
		assertFalse(dialog.isShowing());
		assertNotNull(Cocos2dxNativeCalls.await(CLOSED, 2000));
	}
}
