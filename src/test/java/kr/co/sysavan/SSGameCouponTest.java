package kr.co.sysavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import kr.co.sysavan.sscoupon.CouponCallback;
import kr.co.sysavan.sscoupon.CouponCloseChecker;
import kr.co.sysavan.sscoupon.CouponData;
import kr.co.sysavan.sscoupon.CouponManager;
import kr.co.sysavan.sscoupon.CouponParams;
import kr.co.sysavan.sspatcher.AppContext;
import kr.co.sysavan.tamago3.R;

import org.cocos2dx.lib.Cocos2dxNativeCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BoardRoutes;
import stubs.server.StandInServer;

/** The coupon page as the native game opens it: SSGameCoupon.showCoupon with a JSON config. */
@RunWith(RobolectricTestRunner.class)
public class SSGameCouponTest {
	/**
	 * Engine call recorded for every coupon answer; its fields are true or false, then the item id
	 * or nothing.
	 */
	static final String REGISTER = "SSGameCoupon.onSSGameCouponRegister";

	Activity activity;

	@Before
	public void setUp() throws Exception {
		BoardRoutes.install(StandInServer.start());
		activity = GameHost.start();
		Cocos2dxNativeCalls.clear();
	}

	static WebView webView(Dialog dialog) {
		return (WebView) dialog.findViewById(R.id.wv_main);
	}

	/** Follows a command link as the page would, then returns what reached the engine. */
	static String follow(WebView webView, String link) throws Exception {
		// Cleared first so the await below returns this link's answer, not an earlier one.
		Cocos2dxNativeCalls.clear();
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link);
		GameHost.idle();
		// Null when no answer reaches the engine within 1000 ms.
		return Cocos2dxNativeCalls.await(REGISTER, 1000);
	}

	@Test
	public void couponIsAppliedOnceStoredEncryptedAndThePageCloses() throws Exception {
		// url sets the page address, overwriteuseragent replaces the user agent, and the other
		// keys become query parameters.
		SSGameCoupon.showCoupon("{\"url\":\"http://coupon.service.example/event\",\"app_id\":\"tamago\",\"partner\":\"p1\",\"overwriteuseragent\":\"true\"}");
		GameHost.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView webView = webView(dialog);
		String url = shadowOf(webView).getLastLoadedUrl();
		Uri uri = Uri.parse(url);
		// The configured address is kept as is, before the query.
		assertEquals("http://coupon.service.example/event", url.substring(0, url.indexOf('?')));
		assertEquals("android", uri.getQueryParameter("os"));
		assertEquals("3.42", uri.getQueryParameter("app_ver"));
		assertEquals("tamago", uri.getQueryParameter("app_id"));
		assertEquals("p1", uri.getQueryParameter("partner"));
		// Neither control key is forwarded in the query.
		assertEquals(null, uri.getQueryParameter("url"));
		assertEquals(null, uri.getQueryParameter("overwriteuseragent"));
		assertEquals("SSCoupon_aos", webView.getSettings().getUserAgentString());
		String page = SSGameBoardTest.fetch(url);
		assertTrue(page, page.contains("partner: p1"));

		assertFalse(CouponManager.hasCoupon("AB12CD"));
		// The code arrives as "ab-12 cd" after URL decoding; the stored key shows it uppercased
		// with hyphen and space removed, giving AB12CD, and hasCoupon("ab12 CD") finds it, so
		// lookups normalize the same way.
		assertEquals(REGISTER + "\ttrue\tgem_10", follow(webView, "sscoupon://coupon?action=apply&coupon_code=ab-12%20cd&item_id=gem_10"));
		assertTrue(CouponManager.hasCoupon("ab12 CD"));
		Map<String, ?> stored = AppContext.getInstance().getSharedPreferences("sscoupondb", Context.MODE_PRIVATE).getAll();
		assertEquals(1, stored.size());
		String value = (String) stored.get("sscpn1_AB12CD");
		// The saved value contains neither the item id nor the code in plain text.
		assertFalse(value.contains("gem_10") || value.contains("AB12CD"));

		// The same code applied again is refused with an empty item id.
		assertEquals(REGISTER + "\tfalse\t", follow(webView, "sscoupon://coupon?action=apply&coupon_code=AB12CD&item_id=gem_10"));
		assertEquals(REGISTER + "\tfalse\t", follow(webView, "sscoupon://coupon?action=error&code=error_expired"));

		// The page's own sscoupon link closes the dialog.
		SSGameBoardTest.follow(webView, page, "sscoupon");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void closeCheckerKeepsThePageOpenUntilItAgreesThenTheListenerHearsOfIt() throws Exception {
		// One-element arrays let the anonymous classes read and change these values.
		final boolean[] canClose = { false };
		final int[] closed = { 0 };
		CouponParams params = new CouponParams();
		params.couponListener = new CouponCloseChecker() {
			@Override
			public boolean canClose() {
				return canClose[0];
			}
		};
		params.pageListener = new CouponCallback() {
			@Override
			public boolean canUse() {
				return false;
			}

			@Override
			public boolean applyCoupon(CouponData data) {
				return false;
			}

			@Override
			public void onCouponClosed() {
				closed[0]++;
			}
		};
		// No url is set, so the page loads from CouponParams.DEFAULT_URL.
		Dialog dialog = CouponManager.showCoupon(activity, params);
		GameHost.idle();
		WebView webView = webView(dialog);
		assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(CouponParams.DEFAULT_URL + "?"));
		follow(webView, "sscoupon://coupon?action=close");
		// With canClose false the close command leaves the dialog open.
		assertTrue(dialog.isShowing());
		canClose[0] = true;
		follow(webView, "sscoupon://coupon?action=close");
		assertFalse(dialog.isShowing());
		// The listener hears of the close once, though close was asked twice.
		assertEquals(1, closed[0]);
	}

	@Test
	public void failurePageRetriesAndItsOkCloses() throws Exception {
		// An empty config still opens the page, at its default URL.
		SSGameCoupon.reshowCoupon("{}");
		GameHost.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		WebView webView = webView(dialog);
		WebViewClient client = shadowOf(webView).getWebViewClient();
		View failed = dialog.findViewById(R.id.rl_loading_failed);
		String url = shadowOf(webView).getLastLoadedUrl();

		client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", url);
		assertEquals(View.VISIBLE, failed.getVisibility());
		dialog.findViewById(R.id.btn_retry).performClick();
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		SSGameBoardTest.fetch(url);
		// Finishing the page hides the failure panel again.
		client.onPageFinished(webView, url);
		assertEquals(View.GONE, failed.getVisibility());

		client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", url);
		// OK on the failure panel closes the dialog.
		dialog.findViewById(R.id.btn_ok).performClick();
		GameHost.idle();
		assertFalse(dialog.isShowing());
	}
}
