/*
 * Translucent surface, kept on top, that shows up to three bitmap buttons from the app assets.
 * Each path setter enables one button, and layoutButtons then places the enabled ones in a row
 * from the right edge, stores their rectangles by id and paints them. A touch redraws the row,
 * dimming a button while it is held down, and a release inside a button reports its id to the
 * ProgressListener. Drawing is serialized on the surface holder, and hit-testing on the rectangle
 * map.
 */
package com.rentanix.adlib.dravibex.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.rentanix.adlib.dravibex.storage.DravibexLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class ButtonOverlayView extends SurfaceView {


    /**
     * Alpha for the Paint used on a pressed button; 100 of 255 leaves it partly see-through, while
     * unpressed buttons are drawn with no Paint at full opacity.
     */
    private final int buttonAlpha = 100;
    private Context context;
    private ProgressListener loader;
    /**
     * Button rectangles keyed by id: 0 close, 1 replay, 2 sound, matching pathFor; only
     * layoutButtons fills it.
     */
    private HashMap<Integer,Rect> rects = new HashMap<Integer,Rect>();

    private SurfaceHolder holder;
    private int buttonSize = 35;
    private boolean hasClose = false;
    private boolean hasReplay = false;
    private boolean hasSound = false;

    private String closePath = "";
    private String replayPath = "";
    private String soundPath = "";

    public ButtonOverlayView(Context activity, ProgressListener core) {
        super(activity);
        this.context = activity;
        this.loader = core;

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Converts the size from dp to pixels once; the cast truncates, so density 2.0 gives 70
        // and density 1.5 gives 52 (from 52.5).
        this.buttonSize   = (int) (this.buttonSize * metrics.density);

        this.holder = this.getHolder();
        this.holder.setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderOnTop(true);
    }

    /**
     * Maps a button id to its asset path; ids 0, 1 and 2 must line up with the keys that
     * layoutButtons puts into rects.
     */
    private String pathFor(int id) {
        String path = "";
        switch (id) {
            case 0:
                path = this.closePath;
                break;
            case 1:
                path = this.replayPath;
                break;
            case 2:
                path = this.soundPath;
                break;
        }

        return path;
    }

    /**
     * Repaints the row for a touch at (x, y): on ACTION_DOWN the button under the point is drawn
     * translucent and the rest opaque; on ACTION_MOVE the canvas is only cleared and posted.
     */
    private void drawButtonsAt(int x, int y, int action) {
        Paint paint = new Paint();
        paint.setAlpha(this.buttonAlpha);
        synchronized (this.holder) {
            Canvas canvas = this.holder.lockCanvas();
            if(canvas != null) {
                try {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    if(this.rects.size() == 0) {
                        // Returning here still runs the finally block, so the cleared canvas is
                        // posted and the lock is released.
                        return;
                    }
                    for(Integer index : this.rects.keySet()) {
                        Rect rect = this.rects.get(index);
                        if(rect.contains(x, y) && action == MotionEvent.ACTION_DOWN) {
                            drawButton(canvas, this.pathFor(index), rect, paint);
                        } else {
                            if(action != MotionEvent.ACTION_MOVE)
                                drawButton(canvas, this.pathFor(index), rect, null);
                        }
                    }
                } finally {
                    this.holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Decodes the asset on every call, scales it to buttonSize square, draws it into rect and
     * recycles it; an IOException only prints a stack trace, so that button stays undrawn.
     */
    private void drawButton(Canvas canvas, String path, Rect rect, Paint paint) {
        InputStream buffer = null;
        AssetManager am = this.context.getAssets();

        if (am == null) {
            DravibexLog.info("ASSETMANAGER IS NULL");
        } else {
            try {
                buffer = am.open(path);
                Bitmap image = BitmapFactory.decodeStream(buffer);
                image = Bitmap.createScaledBitmap(image, this.buttonSize, this.buttonSize, true);
                canvas.drawBitmap(image, null, rect, paint);
                image.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (buffer != null) {
                    try {
                        buffer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A touch inside any button returns true so the event counts as consumed; only ACTION_UP also
     * reports that button's id through onProgress.
     */
    private boolean handleTouch(int x, int y, int action) {
        synchronized (this.rects) {
            if(this.rects.size() == 0) {
                return false;
            }
            for(Integer id : this.rects.keySet()) {
                Rect rect = this.rects.get(id);
                if(rect.contains(x, y)) {
                    if(action == MotionEvent.ACTION_UP) {
                        this.loader.onProgress(id);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the surface and draws every laid-out button opaque; when lockCanvas gives null,
     * nothing is drawn.
     */
    public final void redraw() {
        synchronized (this.holder) {
            Canvas canvas = this.holder.lockCanvas();
            if(canvas != null) {
                try {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    if(this.rects.size() == 0) {
                        return;
                    }
                    for(Integer index : this.rects.keySet()) {
                        Rect rect = this.rects.get(index);
                        drawButton(canvas, this.pathFor(index), rect, null);
                    }
                } finally {
                    this.holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    /**
     * Height is a fraction of the free vertical space: with view height 1000, buttonSize 70 and
     * height 0.5, top = 930 * 0.5 = 465; with width 720, left starts at 720 - 70 - 10 = 640.
     */
    public final void layoutButtons(float height) {
        int left = this.getWidth() - this.buttonSize - 10;
        int top = (int) ((this.getHeight() - this.buttonSize) * height);


        // Close takes the rightmost slot, then sound, then replay, each one buttonSize further
        // left, so a missing button leaves no gap; a repeated call replaces rectangles under the
        // same keys.
        if(this.hasClose) {
            this.rects.put(0, new Rect(left,    top, left + this.buttonSize, top + this.buttonSize));
            left -= this.buttonSize;
        }

        if(this.hasSound) {
            this.rects.put(2, new Rect(left, top, left + this.buttonSize, top + this.buttonSize));
            left -= this.buttonSize;
        }

        if(this.hasReplay) {
            this.rects.put(1, new Rect(left, top, left + this.buttonSize, top + this.buttonSize));
        }

        this.redraw();
    }



    /**
     * Redraws the row for every action except ACTION_MOVE, then lets handleTouch decide whether
     * this view consumes the event.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();

        if(action != MotionEvent.ACTION_MOVE) {
            Paint paint = new Paint();
            paint.setAlpha(this.buttonAlpha);
            synchronized (this.holder) {
                Canvas canvas = this.holder.lockCanvas();
                if(canvas != null) {
                    try {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        if(this.rects.size() == 0) {
                            return false;
                        }

                        for(Integer index : this.rects.keySet()) {
                            Rect rect = this.rects.get(index);
                            if(rect.contains(x, y) && action == MotionEvent.ACTION_DOWN) {
                                this.drawButton(canvas, this.pathFor(index), rect, paint);
                            } else {
                                if(action != MotionEvent.ACTION_MOVE)
                                    this.drawButton(canvas, this.pathFor(index), rect, null);
                            }
                        }
                    } finally {
                        this.holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
        return this.handleTouch(x, y, action);
    }

    /**
     * Each setter only enables its button; the button appears when layoutButtons runs after the
     * setter.
     */
    public final void setClosePath(String path) {
        this.hasClose = true;
        this.closePath = path;
    }

    public final void setReplayPath(String path) {
        this.hasReplay = true;
        this.replayPath = path;
    }

    public final void setSoundPath(String path) {
        this.hasSound = true;
        this.soundPath = path;
    }

}
