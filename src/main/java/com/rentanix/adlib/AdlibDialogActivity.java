package com.rentanix.adlib;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.dialog.AdContainerLayout;
import com.rentanix.adlib.nativeplayer.HtmlAdLoader;
import com.rentanix.adlib.nativeplayer.NativeMediaView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen of the full-screen ads, started with the ad in its extras. An interstitial ("type"
 * interstitial) shows its "data" by "adMode" (11 native, 21 HTML) with a close button; a dialog
 * ad ("type" dialog) shows the downloaded page of the dialog "did", whose links and close call
 * come through DialogActionHandler.
 */
public class AdlibDialogActivity extends Activity {

	String adType = "";
	private FrameLayout root;
	private BaseAdView adView;
	private AdContainerLayout container;
	private DialogActionHandler handler;
	private final Handler timer = new Handler();
	private String dialogId;
	Button closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}
		adType = extras.getString("type", "");
		handler = new DialogActionHandler(this);
		root = new FrameLayout(this);
		root.setBackgroundColor(0xb0000000);
		setContentView(root);

		if (adType.equals("dialog")) {
			dialogId = extras.getString("did");
			root.setOnTouchListener(new TouchDismissListener(this));
			reloadDialog();
		} else if (showInterstitial(extras) == false) {
			finish();
		}
	}

	private boolean showInterstitial(Bundle extras) {
		int adMode = extras.getInt("adMode");
		String data = extras.getString("data");
		String mediaKey = extras.getString("mediaKey");
		try {
			Object ad = data;
			if (adMode == 11) {
				adView = new NativeMediaView(this, mediaKey);
				adView.load(false, false);
				ad = new JSONObject(data);
			} else if (adMode == 21) {
				adView = new HtmlAdLoader(this, mediaKey);
				adView.load(false, true);
			} else {
				return false;
			}
			if (adView.parseAdData(ad) == false) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		adView.show();
		// a click on the ad opens its landing page and ends the interstitial
		adView.setAdClickListener(new CloseButtonListener(this));
		root.setOnClickListener(new NoOpClickListener(this));

		closeButton = new Button(this);
		closeButton.setText("X");
		closeButton.setTextColor(Color.WHITE);
		closeButton.setBackgroundColor(0xff424242);
		closeButton.setOnClickListener(new CloseButtonListener(this));
		root.addView(closeButton, new FrameLayout.LayoutParams(AdConfigManager.getInstance().dipToPx(this, 40),
				AdConfigManager.getInstance().dipToPx(this, 40), Gravity.TOP | Gravity.RIGHT));
		// backSec: the close button comes after that many milliseconds
		int backSec = extras.getInt("backSec", 0);
		if (backSec > 0) {
			closeButton.setVisibility(View.INVISIBLE);
			timer.postDelayed(new ShowCloseButton(), backSec);
		}
		// expTime: the interstitial ends by itself after that many milliseconds
		long expTime = extras.getLong("expTime", 0);
		if (expTime > 0) {
			timer.postDelayed(new FinishTask(this), expTime);
		}

		// the start and exit interstitials show once a day (InterstitialAdController reads this)
		String position = extras.getString("position");
		if ("@start".equals(position) || "@exit".equals(position)) {
			AdConfigManager.getInstance().putPrefStringKeyed(this, "inters_display_date", mediaKey,
					new SimpleDateFormat("yyyyMMdd").format(new Date()));
		}
		return true;
	}

	private final class ShowCloseButton implements Runnable {
		public void run() {
			closeButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the dialog page again in a new container.
	 */
	final void reloadDialog() {
		if (container != null) {
			container.removeWebView();
			root.removeView(container);
		}
		int width = AdConfigManager.getInstance().pxToDip(this, AdConfigManager.getInstance().getActivityWidth(this)) - 40;
		int height = AdConfigManager.getInstance().pxToDip(this, AdConfigManager.getInstance().getActivityHeight(this)) - 80;
		container = new AdContainerLayout(this, "dialog", dialogId, Math.min(width, 300), Math.min(height, 400));
		container.setHandler(handler);
		root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// the dialog page is sized to the screen, so it is laid out again once turned
		if (container != null) {
			timer.post(new DialogRefreshTask(this));
		}
	}

	/**
	 * The user closed the ad.
	 */
	final void closeDialog() {
		timer.removeCallbacksAndMessages(null);
		finish();
	}

	/**
	 * The ad goes away (a touch outside a dialog, or the dialog page asked for it).
	 */
	final void dismiss() {
		finish();
	}

	@Override
	protected void onDestroy() {
		timer.removeCallbacksAndMessages(null);
		if (adView != null) {
			adView.hide();
			adView = null;
		}
		if (container != null) {
			container.removeWebView();
			container = null;
		}
		// the listener that the controller registered under "amc" hears that the interstitial closed
		Bundle extras = getIntent().getExtras();
		Handler listener = extras == null || extras.getString("amc") == null ? null : AdConfigManager.getInstance()
				.getHandler(extras.getString("amc") + (extras.getBoolean("preload") ? "_preload" : ""));
		if (listener != null) {
			listener.sendEmptyMessage(AdlibAdController.MSG_8527);
		}
		super.onDestroy();
	}
}
