/*
 * Shows a message dialog with two buttons and, only in portrait with a network connection, a
 * banner ad view. onCreate applies the color and text fields to the prebuilt views and installs
 * the root layout. show() decides on each call whether to attach adView, and dismiss() always runs
 * reset() afterwards, so the next show() starts with an empty ad container. BannerConfigView calls
 * reset() on a configuration change, and a click on the ad dismisses the dialog.
 */
package com.rentanix.adlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentanix.adlib.BaseAdView;
import com.rentanix.adlib.config.AdConfigManager;

public final class AdBannerDialog extends Dialog {

	/**
	 * Package-private so BannerConfigView can check it; reset() hides it and sets it to null, so a
	 * dismissed dialog shows no ad until a new one is assigned.
	 */
	BaseAdView adView;

	private LinearLayout root;
	private LinearLayout contentLayout;
	private LinearLayout adContainer;
	private TextView messageView;
	private View messageDivider;
	private View adDivider;
	private Button negativeButton;
	private Button positiveButton;

	private String message;
	private String cancelText;
	private String confirmText;

	private int textColor;
	private int buttonTextColor;
	private int dividerColor;
	private int negativeBackgroundColor;
	private int positiveBackgroundColor;

	private Context context;

	/**
	 * Scales by the screen density and truncates: 7 dp at density 1.5 gives 10.5, which is stored
	 * as 10.
	 */
	private int dpToPx(float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * The eight radii are one x,y pair per corner, all set to 7 dp, so every corner of the button
	 * background is rounded.
	 */
	private ShapeDrawable createRoundDrawable(int color) {
		int radius = dpToPx(7f);
		float[] outer = new float[]{radius, radius, radius, radius, radius,
				radius, radius, radius};
		RoundRectShape rr = new RoundRectShape(outer, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(color);
		return drawable;
	}

	/**
	 * Returns the layout to its no-ad state: message padding goes back to 20 dp, and the ad is
	 * removed from adContainer before it is hidden and dropped.
	 */
	final void reset() {
		contentLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
		messageView.setPadding(0, dpToPx(20f), 0, dpToPx(20f));
		adContainer.removeAllViews();
		if (adView != null) {
			adView.hide();
			adView = null;
		}
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		// Runs after every dismiss, including the one started by an ad click, so the old ad is
		// detached before any later show().
		reset();
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
		params.dimAmount = 0.1f;
		getWindow().setAttributes(params);

		messageView.setTextColor(textColor);

		messageDivider.setBackgroundColor(dividerColor);
		adDivider.setBackgroundColor(dividerColor);

		negativeButton.setTextColor(buttonTextColor);
		// setBackground exists only from API 16 (Jelly Bean); older devices use the deprecated
		// setBackgroundDrawable instead.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			negativeButton
					.setBackgroundDrawable(createRoundDrawable(negativeBackgroundColor));
		} else {
			negativeButton
					.setBackground(createRoundDrawable(negativeBackgroundColor));
		}

		positiveButton.setTextColor(buttonTextColor);
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			positiveButton
					.setBackgroundDrawable(createRoundDrawable(positiveBackgroundColor));
		} else {
			positiveButton
					.setBackground(createRoundDrawable(positiveBackgroundColor));
		}

		messageView.setText(message);
		negativeButton.setText(cancelText);
		positiveButton.setText(confirmText);

		// A hidden SurfaceView is set as content first, then replaced by the real layout
		SurfaceView sv = new SurfaceView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
		sv.setLayoutParams(lp);
		sv.setVisibility(View.GONE);
		setContentView(sv);

		setContentView(root);
	}

	@Override
	public final void show() {
		Configuration config = getContext().getResources().getConfiguration();
		// Every branch gives contentLayout FILL_PARENT in both directions; they differ only in
		// whether the ad is attached, which needs both a network connection and portrait
		// orientation.
		if (!AdConfigManager.getInstance().isNetworkConnected(context)) {
			contentLayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			contentLayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
			if (adView != null) {
				// With an ad shown, the message padding shrinks from 20 dp to 8 dp; reset()
				// restores it.
				messageView.setPadding(0, dpToPx(8f), 0, dpToPx(8f));
				adContainer.addView(adView);
				adView.setOffset(60, 120);
				adView.show();
				// An ad click dismisses the dialog, and dismiss() then detaches and hides the ad
				// through reset().
				adView.setAdClickListener(new BannerDismissClickListener(this));
			}
		} else {
			contentLayout
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
		}

		super.show();
	}

	protected AdBannerDialog() {
		super(null);
	}
}
