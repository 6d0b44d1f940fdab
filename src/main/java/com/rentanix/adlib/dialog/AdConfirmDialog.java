/*
 * Builds an exit-confirmation dialog entirely in code: a full-screen root centers a column of ad
 * container, divider, message, divider and a cancel/confirm button row. loadAd() must run before
 * show() to offer an ad; it resets the layout, builds an HtmlAdLoader or NativeMediaView from the
 * mode, and keeps it only if parseAdData succeeds. onCreate turns the public color and text fields
 * into drawables and text, so they must be set before the first show(). show() attaches the ad
 * only with a network connection in portrait, and dismiss() always calls reset(), which detaches
 * and drops the ad.
 */
package com.rentanix.adlib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentanix.adlib.BaseAdView;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.nativeplayer.HtmlAdLoader;
import com.rentanix.adlib.nativeplayer.NativeMediaView;
import com.rentanix.adlib.http.AdLogger;

import org.json.JSONObject;

public final class AdConfirmDialog extends Dialog {

	/**
	 * When null, the confirm button also finishes the hosting activity; setting it keeps the
	 * activity open.
	 */
	public DialogListener	listener;
	BaseAdView adView = null;
	public String exitMessage = "Really want to Exit?";
	public String cancelText = "Cancel";
	public String confirmText = "Confirm";

	public int backgroundColor = -1;		// FFFFFF
	public int pressedBackgroundColor = -5723992;	// A8A8A8
	public int textColor = -12566464;		// 404040
	public int pressedTextColor = -12566464;	// 404040
	public int dividerColor = -2105377;		// DFDFDF
	// Sizes in px given by showDialogAd's resolution: ad, buttons, padding. 0 keeps the default.
	public int adWidth = 0;
	public int adHeight = 0;
	public int buttonWidth = 0;
	public int buttonHeight = 0;
	public int padding = 0;
	/**
	 * State sets for the button text ColorStateList, in match order: pressed, selected, then the
	 * empty set as the fallback. The empty set must stay last because the first matching entry
	 * wins.
	 */
	int[][] stateColors = {{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}};
	
	int pendingFlag = 0;
	
	Context context = null;
	
	private LinearLayout root;
    private LinearLayout contentLayout;
    private LinearLayout adContainer;
    private TextView messageView;
    private View messageDivider;
    private View adDivider;
    private Button negativeButton;
    private View buttonSeparator;
    private Button positiveButton;

    public AdConfirmDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // Must be assigned before the first dpToPx call below, which reads the display metrics
        // through this field.
        this.context = context;
        
        root = new LinearLayout(context);
        root.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        root.setBackgroundColor(0xd8000000);
        root.setGravity(Gravity.CENTER);
        
        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        
        adContainer = new LinearLayout(context);
        adContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        messageView = new TextView(context);
        messageView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 20 dp vertical padding is the no-ad default; show() lowers it to 8 dp when an ad is
        // attached, and reset() restores it.
        messageView.setPadding(0, dpToPx(20), 0, dpToPx(20));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        messageView.setGravity(Gravity.CENTER);
        
        messageDivider = new View(context);
        messageDivider.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, dpToPx(1)));
        
        adDivider = new View(context);
        adDivider.setLayoutParams(new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, dpToPx(1)));
        
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, dpToPx(40)));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        
        // Both buttons have width 0 and weight 1, while the 1 dp separator has weight 0, so the
        // buttons split the rest of the row equally: in a 250 dp dialog each gets 124.5 dp.
        negativeButton = new Button(context);
        negativeButton.setLayoutParams(new LinearLayout.LayoutParams(
        		0, LinearLayout.LayoutParams.FILL_PARENT, 1));
        negativeButton.setTextSize(15);
        negativeButton.setOnClickListener(new CancelClickListener(this));
        
        // The separator is a ButtonDividerView, so it also receives configuration changes and can
        // reset the dialog on rotation.
        buttonSeparator = new ButtonDividerView(this, context);
        buttonSeparator.setLayoutParams(new LinearLayout.LayoutParams(
                dpToPx(1), LinearLayout.LayoutParams.FILL_PARENT, 0));
        
        positiveButton = new Button(context);
        positiveButton.setLayoutParams(new LinearLayout.LayoutParams(
        		0, LinearLayout.LayoutParams.FILL_PARENT, 1));
        positiveButton.setTextSize(15);
        positiveButton.setOnClickListener(new ConfirmClickListener(this));
        
        buttonLayout.addView(negativeButton);
        buttonLayout.addView(buttonSeparator);
        buttonLayout.addView(positiveButton);
        
        // Child order sets the vertical layout: the ad on top, then its divider, the message, the
        // message divider and the button row.
        contentLayout.addView(adContainer);
        contentLayout.addView(adDivider);
        contentLayout.addView(messageView);
        contentLayout.addView(messageDivider);
        contentLayout.addView(buttonLayout);
        
        root.addView(contentLayout);
    }
	
	private int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
	
	/**
	 * Restores the no-ad layout: 250 dp wide content, 20 dp message padding, an empty ad container
	 * and a hidden ad divider; the current ad, if any, is hidden and dropped. Runs at the start of
	 * loadAd and after every dismiss.
	 */
	final void reset() {
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                dpToPx(250), LinearLayout.LayoutParams.WRAP_CONTENT));
		messageView.setPadding(0, dpToPx(20), 0, dpToPx(20));
        adContainer.removeAllViews();
        if (adView != null) {
        	adView.hide();
        	adView = null;
        }
        adDivider.setVisibility(View.GONE);
	}
	
	/**
	 * Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
	 * bottom-left corner is rounded; this matches the left (cancel) button at the dialog's
	 * bottom-left corner.
	 */
	private ShapeDrawable createTopCornerDrawable(int color) {
		int radius = dpToPx(7);
		float[] outer = new float[] {
                0, 0, 0, 0, 0, 0, radius, radius };
        RoundRectShape rr = new RoundRectShape(outer, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    /**
     * Only the bottom-right pair is non-zero, which gives the right (confirm) button the dialog's
     * rounded bottom-right corner.
     */
    private ShapeDrawable createBottomCornerDrawable(int color) {
        int radius = dpToPx(7);
		float[] outer = new float[] {
                0, 0, 0, 0, radius, radius, 0, 0 };
        RoundRectShape rr = new RoundRectShape(outer, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(color);
        return drawable;
    }
	
	public final void loadAd(int adMode, Object adData, String adType) {
		boolean result = false;
		// Clears any earlier ad first, so a failed load leaves the dialog with no ad rather than
		// the previous one.
		reset();
		
		AdLogger.getInstance().log(getClass(), "adMode : " + adMode + ", data : " + adData);
		
		if (adData != null) {
			try {
				Object data = null;
				// Mode 21 expects String data for an HtmlAdLoader, and mode 11 expects a
				// JSONObject for a NativeMediaView; a mismatched type throws ClassCastException
				// after adView is built. For any other mode adView stays null, the parseAdData
				// call throws, and the empty catch leaves result false.
				switch (adMode) {
				case 21 :
					adView = new HtmlAdLoader(context, adType);
					data = ((String) adData);
					break;
				case 11 :
					adView = new NativeMediaView(context, adType);
					data = ((JSONObject) adData);
					break;
				}
				
				result = adView.parseAdData(data);
			} catch (Exception e) {}
		}
		
		// A construction or parse failure must not leave a half-built ad behind, because show()
		// treats any non-null adView as ready to attach.
		if (!result && adView != null) {
			adView.hide();
			adView = null;
		}
	}
	
	@Override
	public final void dismiss() {
		super.dismiss();
		reset();
	}
		
	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        params.dimAmount = 0.1f;
        getWindow().setAttributes(params);
        
        // Rounds all four corners by 7 dp, the same radius the button drawables use for the two
        // bottom corners.
        ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(new float[] { dpToPx(7),
            dpToPx(7), dpToPx(7), dpToPx(7),
            dpToPx(7), dpToPx(7), dpToPx(7), dpToPx(7) }, null, null));
		bg.getPaint().setColor(backgroundColor);
        contentLayout.setBackgroundDrawable(bg);
        
        messageView.setTextColor(textColor);
        
        messageDivider.setBackgroundColor(dividerColor);
        adDivider.setBackgroundColor(dividerColor);
        
        // Pressed and selected text use pressedTextColor; any other state falls through to
        // textColor.
        ColorStateList colorStates = new ColorStateList(stateColors, new int[] {
                pressedTextColor, pressedTextColor, textColor });
        
        negativeButton.setTextColor(colorStates);
        // States are tried in insertion order, so the empty catch-all set is added last; added
        // first, it would always match and the pressed color would never show.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
        		createTopCornerDrawable(pressedBackgroundColor));
        stateListDrawable.addState(new int[] { android.R.attr.state_selected },
        		createTopCornerDrawable(pressedBackgroundColor));
        stateListDrawable.addState(new int[] {},
        		createTopCornerDrawable(backgroundColor));
        
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            negativeButton.setBackgroundDrawable(stateListDrawable);
        } else {
            negativeButton.setBackground(stateListDrawable);
        }
        
        buttonSeparator.setBackgroundColor(dividerColor);
        
        positiveButton.setTextColor(colorStates);
        StateListDrawable stateListDrawable2 = new StateListDrawable();
        stateListDrawable2.addState(new int[] { android.R.attr.state_pressed },
        		createBottomCornerDrawable(pressedBackgroundColor));
        stateListDrawable2.addState(new int[] { android.R.attr.state_selected },
        		createBottomCornerDrawable(pressedBackgroundColor));
        stateListDrawable2.addState(new int[] {},
        		createBottomCornerDrawable(backgroundColor));
        
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            positiveButton.setBackgroundDrawable(stateListDrawable2);
        } else {
            positiveButton.setBackground(stateListDrawable2);
        }
        
        // Texts are read in onCreate, which a Dialog runs once, so changing these fields after the
        // first show() does not update the views.
        messageView.setText(exitMessage);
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
		// Without a network the ad is not attached even if loadAd kept one, and the content uses
		// its fixed 250 dp width.
		if (!AdConfigManager.getInstance().isNetworkConnected(context)) {
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
		                dpToPx(250), LinearLayout.LayoutParams.WRAP_CONTENT));
			adDivider.setVisibility(View.GONE);
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// With an ad, the content wraps to the ad's width instead of the fixed 250 dp.
			if (adView != null)
		        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
		                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			else
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
		                dpToPx(250), LinearLayout.LayoutParams.WRAP_CONTENT));

			if (adView != null) {
				messageView.setPadding(0, dpToPx(8), 0, dpToPx(8));
				// adContainer must be empty here. reset(), run through loadAd or dismiss, clears
				// it; adding the same adView again while it still has a parent would throw.
				adContainer.addView(adView);
				adView.setOffset(60, 120);
				adView.show();
				// An ad click dismisses the dialog, whose reset() then detaches and hides the ad.
				adView.setAdClickListener(new DismissClickListener(this));
				adDivider.setVisibility(View.VISIBLE);
			} else {
				adDivider.setVisibility(View.GONE);
			}
		} else {
			// Landscape never shows the ad; ButtonDividerView also resets the dialog on a
			// configuration change while an ad is set.
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
		                dpToPx(250), LinearLayout.LayoutParams.WRAP_CONTENT));
			adDivider.setVisibility(View.GONE);
		}
        
		super.show();
	}


}
