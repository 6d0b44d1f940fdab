/*
 * Base frame layout that works out how large an ad may be on the current screen, against a 320 by
 * 480 dip base size. Each sizing entry point (load, setOffset, refresh) reads the screen size and
 * orientation, subtracts a border to get the usable area, and converts it to dip.
 * applySizeConstraints then fits that size to the base aspect and stores the result in pixels.
 * displayMode records which entry point ran last so refresh can repeat it, and subclasses supply
 * parsing, showing and hiding.
 */
package com.rentanix.adlib;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentanix.adlib.config.AdConfigManager;

public abstract class BaseAdView extends FrameLayout {

    protected int adWidth;
    protected int adHeight;
    /**
     * Final ad size in pixels, derived from adWidth and adHeight (in dip) by dipToPx.
     */
    public int scaledWidth;
    public int scaledHeight;
    public OnClickListener adClickListener;
    /**
     * The last offsets given to setOffset, kept so refresh can repeat it in mode 3.
     */
    private int offsetX = 0, offsetY = 0;
    private boolean keepAspect = false;
    
    protected Context context;
    protected int baseWidth = 320, baseHeight = 480;
    protected int screenWidth, screenHeight;
    protected int usableWidth, usableHeight;
    protected int orientation;
    protected int margin = 20;

    public int displayMode = 0;
    // displayMode -> 0 : 가로사이즈기준, 1 : 여백있는 가로사이즈기준, 2 : 지정 사이즈, 3 : 사이즈 오프셋, 4 : 부모객체 사이즈
    protected ViewGroup parentView = null;
    protected int pendingWidth = 0;
    protected int pendingHeight = 0;


    public BaseAdView(Context aContext) {
        super(aContext);
        this.context = aContext;
    }
    
    /**
     * Subtracts a border that grows with the screen. A width of 1080 px leaves 1000 (80 less), 720
     * leaves 670, and anything under 700 loses 25. Heights of 1920, 800 and 600 lose 100, 70 and
     * 40.
     */
    private void updateScreenMetrics() {
        this.screenWidth = AdConfigManager.getInstance().getActivityWidth(context);
        this.screenHeight = AdConfigManager.getInstance().getActivityHeight(context);

        this.orientation = context.getResources().getConfiguration().orientation;

        int ch = 0, cv = 0;

        if (screenWidth >= 1000) {
            ch = 80;
        } else if (screenWidth >= 700) {
            ch = 50;
        } else {
            ch = 25;
        }
        usableWidth = screenWidth - ch;

        if (screenHeight >= 1000) {
            cv = 100;
        } else if (screenHeight >= 700) {
            cv = 70;
        } else {
            cv = 40;
        }
        usableHeight = screenHeight - cv;
    }
    
    private void applySizeConstraints() {
        // In portrait outside mode 3, the height comes from the width at 480/320. A 300 dip width
        // gives 450; 360 would give 540, above 480, so both snap to 320 by 480.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (displayMode == 3) {
                // Mode 3 fits inside the box instead. With a 300 by 400 box, the derived height of
                // 450 is too tall, so the width shrinks to 400 / 480 * 320 = 266 (truncated) and
                // the height stays 400.
                int ch = (int) ((float) adWidth / (float) baseWidth * (float) baseHeight);

                if (ch > adHeight) {
                    adWidth = (int) ((float) adHeight / (float) baseHeight * (float) baseWidth);
                    if (adWidth > baseWidth) {
                        adWidth = baseWidth;
                    }
                } else {
                    adHeight = ch;
                }
            } else {
                int ch = (int) ((float) adWidth / (float) baseWidth * (float) baseHeight);
                adHeight = ch;
                if (adHeight > baseHeight) {
                    adHeight = baseHeight;
                    adWidth = baseWidth;
                }
            }
        } else {
            // In landscape, mode 3 keeps its box unchanged; otherwise keepAspect chooses whether
            // width or height drives. A 300 dip height, for example, gives a 200 dip width.
            if (displayMode != 3) {
                if (keepAspect) {
                    int ch = (int) ((float) adWidth / (float) baseWidth * (float) baseHeight);
                    adHeight = ch;
                    if (adHeight > baseHeight) {
                        adHeight = baseHeight;
                        adWidth = baseWidth;
                    }
                } else {
                    adWidth = (int) ((float) adHeight / (float) baseHeight * (float) baseWidth);
                    if (adWidth > baseWidth) {
                        adWidth = baseWidth;
                        adHeight = baseHeight;
                    }
                }
            }
        }

        scaledWidth = dipToPx(adWidth);
        scaledHeight = dipToPx(adHeight);
    }
    
    public final int dipToPx(int dipValue) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by the display density and truncates, so at density 1.5 a 25 dip value becomes 37
        // px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, displayMetrics);
        return px;
    }

    
    /**
     * Recomputes the size from the current screen metrics, using the entry point recorded in
     * displayMode. Modes 0 and 1 repeat load with the remembered keepAspect, and mode 3 repeats
     * setOffset.
     */
    public final void refresh() {
        switch (displayMode) {
            case 0:
                this.load(false, keepAspect);
                break;
            case 1:
                this.load(true, keepAspect);
                break;
            case 2: {
                int tw = this.pendingWidth;
                int th = this.pendingHeight;
                displayMode = 2;
                pendingWidth = tw;
                pendingHeight = th;

                // The requested dip size goes to pixels so it can be clamped to the usable pixel
                // area, then back to dip.
                int w = AdConfigManager.getInstance().dipToPx(context, tw);
                int h = AdConfigManager.getInstance().dipToPx(context, th);
                
                updateScreenMetrics();
                
                if (w > usableWidth) {
                    adWidth = AdConfigManager.getInstance().pxToDip(context, usableWidth);
                } else {
                    adWidth = AdConfigManager.getInstance().pxToDip(context, w);
                }
                if (h > usableHeight) {
                    adHeight = AdConfigManager.getInstance().pxToDip(context, usableHeight);
                } else {
                    adHeight = AdConfigManager.getInstance().pxToDip(context, h);
                }
                applySizeConstraints();
                break;
            }
            case 3:
                this.setOffset(offsetX, offsetY);
                break;
            case 4: {
                ViewGroup parentView = this.parentView;
                displayMode = 4;
                this.parentView = parentView;
                
                // Uses the parent's current pixel size, clamped the same way; a parent not yet
                // laid out reports 0 by 0.
                int w = parentView.getWidth();
                int h = parentView.getHeight();
                
                updateScreenMetrics();

                if (w > this.usableWidth) {
                    adWidth = AdConfigManager.getInstance().pxToDip(context, usableWidth);
                } else {
                    adWidth = AdConfigManager.getInstance().pxToDip(context, w);
                }
                if (h > this.usableHeight) {
                    adHeight = AdConfigManager.getInstance().pxToDip(context, usableHeight);
                } else {
                    adHeight = AdConfigManager.getInstance().pxToDip(context, h);
                }
                applySizeConstraints();
                break;
            }
                        
            default:
                break;
        }
    }

    /**
     * Sizes the ad to a box at most 400 dip wide less ox, and the usable height less oy. A usable
     * area of about 380 by 600 dip with offsets 20 and 40 gives a 360 by 560 box, which the fit
     * then turns into 360 by 540.
     */
    public final void setOffset(int ox, int oy) {
    
    	displayMode = 3;
    	
    	offsetX = ox;
    	offsetY = oy;
    	
    	updateScreenMetrics();

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (AdConfigManager.getInstance().pxToDip(context, this.usableWidth) > 400) {
                pendingWidth = 400;
            } else {
                pendingWidth = AdConfigManager.getInstance().pxToDip(context, this.usableWidth);
            }
        } else {
            if (AdConfigManager.getInstance().pxToDip(context, this.usableWidth) > 400) {
                pendingWidth = 400;
            } else {
                pendingWidth = AdConfigManager.getInstance().pxToDip(context, this.usableWidth);
            }
        }
        
        int pw = AdConfigManager.getInstance().dipToPx(context, pendingWidth);

        adWidth = AdConfigManager.getInstance().pxToDip(context, pw) - ox;
        adHeight = AdConfigManager.getInstance().pxToDip(context, this.usableHeight) - oy;
        applySizeConstraints();
    }

    /**
     * Uses the full usable area in dip, less the 20 dip margin on each axis when useMargin is set,
     * and records mode 0 or 1 for refresh.
     */
    public final void load(boolean useMargin, boolean keepAspect) {
        this.keepAspect = keepAspect;

        displayMode = useMargin ? 1 : 0;
        
        updateScreenMetrics();

        if (useMargin) {
            adWidth = AdConfigManager.getInstance().pxToDip(context, usableWidth)
                    - margin;
            adHeight = AdConfigManager.getInstance().pxToDip(context, usableHeight)
                    - margin;
        } else {
            adWidth = AdConfigManager.getInstance().pxToDip(context, usableWidth);
            adHeight = AdConfigManager.getInstance().pxToDip(context, usableHeight);
        }
        applySizeConstraints();
    }
    
    public abstract boolean parseAdData(Object adData);
    public abstract void show();
    public abstract void hide();
    
    public void setAdClickListener(OnClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }
}
