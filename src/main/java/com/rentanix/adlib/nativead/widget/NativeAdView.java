/*
 * A FrameLayout that inflates a host-supplied layout and shows one native ad in it. Construction
 * inflates the layout, and bindChildren walks it, keeping each GoButton, Icon, Title, Subtitle,
 * Description and Banner it finds and giving each a click listener that points back at this view.
 * setAdsData stores the ad in item and in exactly one of imageAd or videoAd, fills the texts, sets
 * up the banner for image or video mode and starts image loads. The listeners read item, imageAd,
 * videoAd and mediaKey at click time. onLayout sends one request per bound image ad, guarded by
 * prefetchStarted, which setAdsData resets.
 */
package com.rentanix.adlib.nativead.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.rentanix.adlib.imageloader.core.target.ImageViewTarget;
import com.rentanix.adlib.config.AdConfigManager;
import com.rentanix.adlib.manager.data.AdData;
import com.rentanix.adlib.http.HttpMethod;
import com.rentanix.adlib.http.HttpRequestTask;
import com.rentanix.adlib.nativead.NativeAdManager;
import com.rentanix.adlib.nativead.model.AdConfig;
import com.rentanix.adlib.nativead.model.ImageAd;
import com.rentanix.adlib.nativead.model.VideoAd;
import com.rentanix.adlib.nativead.view.Banner;
import com.rentanix.adlib.nativead.view.BannerContentView;
import com.rentanix.adlib.nativead.view.Description;
import com.rentanix.adlib.nativead.view.GoButton;
import com.rentanix.adlib.nativead.view.Icon;
import com.rentanix.adlib.nativead.view.Subtitle;
import com.rentanix.adlib.nativead.view.Title;

@RemoteViews.RemoteView
public final class NativeAdView extends FrameLayout {
	private GoButton goButton;
	private Icon icon;
	private Title title;
	private Subtitle subtitle;
	private Description description;
	private Context context;
	private int layoutId;
	private ViewGroup parent;
	private ViewGroup rootView;
	/**
	 * Package-private so the click listeners and ImpressionHandler can read it.
	 */
	AdConfig item;
	public Banner banner;
	/**
	 * Taken from AdData.placementId and passed on by the click listeners.
	 */
	String mediaKey = null;
	private LayoutInflater inflater = null;
	/**
	 * True once onLayout has handled the current ad; cleared by each new binding.
	 */
	private boolean prefetchStarted = false;
	/**
	 * After a successful setAdsData exactly one of these two is non-null.
	 */
	ImageAd imageAd;
	VideoAd videoAd;

	/**
	 * The parent only supplies layout parameters for inflation; the inflated tree is attached to
	 * this view, not to the parent.
	 */
	public NativeAdView(Context context, int layoutId, ViewGroup parent) {
		super(context);
		this.context = context;
		this.layoutId = layoutId;
		this.parent = parent;
		inflateLayout();
	}

	// 외부에서 AdlibNativeItem이 setting 되었을때 호출됨
	// 내부 View에 값을 Binding 시킨다
	public final void setAdsData(AdData item) {
		// Logs and throws NullPointerException when there is no ad to bind.
		if(item == null || item.adInfo == null) {
			Log.e("ADLIB_SDK","AdlibNativeItem cannot be null.");
			throw new NullPointerException();
		}

		// If every child was removed, inflating again rebuilds rootView and rebinds the child
		// fields and listeners.
		if(getChildCount() == 0) {
			inflateLayout();
		}

		// Compared by identity: binding the same ad object again changes nothing, so
		// prefetchStarted stays set and no second request goes out.
		if(this.item == item.adInfo) {
			return;
		}

		this.item = item.adInfo;
		this.mediaKey = item.placementId;
		if(item.adInfo instanceof ImageAd) {
			imageAd = (ImageAd) item.adInfo;
			videoAd = null;
		} else if(item.adInfo instanceof VideoAd) {
			videoAd = (VideoAd) item.adInfo;
			imageAd = null;
		} else {
			// By this point item and mediaKey already hold the new values.
			Log.e("ADLIB_SDK","Banner Type Error");
			throw new NullPointerException();
		}

		// Each text is cleared first so that a null field on the new ad does not leave the
		// previous ad's text showing.
		if(title != null) {
			title.setText("");
		}
		if(title != null && this.item.title != null) {
			title.setText(this.item.title);
		}
		if(subtitle != null) {
			subtitle.setText("");
		}
		if(subtitle != null && this.item.subtitle != null) {
			subtitle.setText(this.item.subtitle);
		}
		if(goButton != null) {
			goButton.setText("");
		}
		if(goButton != null && this.item.buttonText != null) {
			goButton.setText(this.item.buttonText);
		}
		if(description != null) {
			description.setText("");
		}
		if(description != null && this.item.description != null) {
			description.setText(this.item.description);
		}

		if(banner != null) {

			final Banner view = this.banner;
			final AdConfig data = this.item;
			// Size comes from the ad; a zero width or height falls back per mode, for example 0x90
			// becomes 300x250 for an image ad and 350x200 for a video ad.
			view.width = data.width;
			view.height = data.height;
			final FrameLayout.LayoutParams matchParent = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			if(data instanceof ImageAd) {

				view.mode = 1;

				if(view.width == 0 || view.height == 0) {
					view.width = 300;
					view.height = 250;
				}

				// Switching from a video ad drops its content view; the image view is created once
				// and reused by later image ads.
				if(view.contentView != null) {
					view.contentView.removeAllViews();
					view.removeView(view.contentView);
					view.contentView = null;
				}

				if(view.imageView == null) {
					view.imageView = new ImageView(view.context);
					view.imageView.setLayoutParams(matchParent);
					view.addView(view.imageView);
				}

			} else if(data instanceof VideoAd) {

				view.mode = 2;

				if(view.width == 0 || view.height == 0) {
					view.width = 350;
					view.height = 200;
				}

				// Switching from an image ad removes the image view before the content view is
				// built or reused.
				if(view.imageView != null) {
					view.removeView(view.imageView);
					view.imageView = null;
				}

				if(((VideoAd) data).backgroundColor != null) {
					// Color.parseColor throws on an unrecognised color string; the exception is
					// caught and the previous background stays.
					try { view.setBackgroundColor(Color.parseColor(((VideoAd) data).backgroundColor)); } catch(Exception e) {  }
				}

				if(view.contentView == null) {
					view.contentView = new BannerContentView(view.context);
					view.contentView.setLayoutParams(matchParent);
					view.addView(view.contentView);
				}

				view.contentView.bind(((VideoAd) data).imageUrl, ((VideoAd) data).title, data.adId);

			}

		}

		// The icon loads through AdConfigManager.displayImageTo into an ImageViewTarget, which
		// sets the bitmap later.
		if(icon != null && this.item.iconUrl != null) {
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageViewTarget imageTarget = new ImageViewTarget(icon, (byte) 0);
			AdConfigManager.getInstance().displayImageTo(this.item.iconUrl, imageTarget);
		}

		// imageAd is non-null here because item was checked to be an ImageAd.
		if(banner != null && this.item instanceof ImageAd && banner.imageView != null && imageAd.imageUrl != null) {
			banner.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageViewTarget imageTarget = new ImageViewTarget(banner.imageView, (byte) 0);
			AdConfigManager.getInstance().displayImageTo(imageAd.imageUrl, imageTarget);
		}
		// Lets the next onLayout send the request for the newly bound ad.
		prefetchStarted = false;
	}

	private void inflateLayout() {
		// The inflater is fetched once and kept.
		if(this.inflater == null) {
			this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		if(this.inflater != null) {
			// With layoutId 0 nothing is inflated, so the view stays empty and every setAdsData
			// call tries to inflate again.
			if(layoutId == 0) {
				Log.e("ADLIB_SDK", "'" + layoutId + "' layout is not found");
			} else {
				this.rootView = ((ViewGroup) this.inflater.inflate(layoutId, this.parent, false));
				this.addView(this.rootView);
				bindChildren(rootView);
			}
		}
	}

	/**
	 * Walks depth first; a matched type such as Banner is taken before the ViewGroup case, so its
	 * own children are not scanned, and when a type appears twice the later view wins.
	 */
	private void bindChildren(ViewGroup parent) {
		for(int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			if(view instanceof GoButton) {
				this.goButton = (GoButton) view;
				this.goButton.setOnClickListener(new GoButtonClickListener(this));
			} else if(view instanceof Icon) {
				this.icon = (Icon) view;
				this.icon.setOnClickListener(new IconClickListener(this));
			} else if(view instanceof Title) {
				this.title = (Title) view;
				this.title.setOnClickListener(new TitleClickListener(this));
			} else if(view instanceof Subtitle) {
				this.subtitle = (Subtitle) view;
				this.subtitle.setOnClickListener(new SubtitleClickListener(this));
			} else if(view instanceof Description) {
				this.description = (Description) view;
				this.description.setOnClickListener(new DescriptionClickListener(this));
			} else if(view instanceof Banner) {
				this.banner = (Banner) view;
				this.banner.setOnClickListener(new BannerClickListener(this));
			} else if(view instanceof ViewGroup) {
				bindChildren((ViewGroup) view);
			}
		}
	}

	// onLayout은 여러번 호출될수 있기때문에, prefetchStarted변수를 사용하여 한번만 호출되도록 제어한다.
	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The flag is set before the request, so even if it throws, later layout passes do not
		// retry for the same ad.
		if (this.item != null && !this.prefetchStarted) {
			try {
				this.prefetchStarted = true;
				// Only image ads send the request, and only when NativeAdManager reports the adId
				// as not cached.
				if (this.item instanceof ImageAd && !NativeAdManager.getInstance().isCached(this.item.adId)) {
					Handler handler = new ImpressionHandler(this);
					// The adId is passed as the request URL, and the reply is delivered to
					// ImpressionHandler.
					new HttpRequestTask(handler).enqueue(this.item.adId, null, HttpMethod.GET);
				}
			} catch (Exception e) { }
		}
	}

	@Override
	public final boolean shouldDelayChildPressedState(){
		return false;
	}
}
