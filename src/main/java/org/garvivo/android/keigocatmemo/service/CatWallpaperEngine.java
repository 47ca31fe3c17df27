/*
 * Draws one of two bitmap backgrounds as a live wallpaper and pans it horizontally with the
 * home-screen offset. A double tap swaps to the other background. onSurfaceChanged loads the
 * bitmap for the stored index and works out the pan range and the vertical centering.
 * onOffsetsChanged and onVisibilityChanged redraw, and onCommand handles taps. The chosen index is
 * kept in AppPrefs, and a change made elsewhere is picked up on the next visibility change by
 * comparing it with currentIndex. The engine owns the background bitmap and recycles it before
 * each replacement and on destroy.
 */
package org.garvivo.android.keigocatmemo.service;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.mimibeiwanglu.hgf.R;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;

import java.util.Date;

public class CatWallpaperEngine extends WallpaperService.Engine {

    final LiveWallpaperService wallpaperService;

    /**
     * Width in pixels by which the bitmap overflows the surface; draw shifts the bitmap left by a
     * fraction of it.
     */
    private int offsetX = 0;
    /**
     * Wall-clock time of the previous tap in milliseconds, read and replaced by isDoubleTap.
     */
    private long lastTapTime = 0;

    private Bitmap background = null;
    private int offsetY = 0;
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;
    /**
     * Fraction of offsetX applied in portrait. It is the launcher's xOffset (0 to 1), or 0.5 in
     * preview so the middle of the bitmap shows.
     */
    private float offsetRatio = 0.5f;
    private Rect visibleRect = null;

    /**
     * Index the loaded background was decoded for, compared with the stored preference to detect a
     * change.
     */
    private int currentIndex = 0;

    public CatWallpaperEngine(LiveWallpaperService wallpaperService) {
        wallpaperService.super();
        this.wallpaperService = wallpaperService;
    }

    /**
     * Index 0 selects the first drawable; every other value, negative ones included, selects the
     * second.
     */
    private Bitmap loadBackground(final Context context, final int index) {
        Bitmap bitmap;
        if (index == 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.livewall01);
        } else {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.livewall02);
        }
        return bitmap;
    }

    /**
     * Cycles the stored index 0 → 1 → 0, saves it and decodes the matching bitmap. For example, a
     * stored 1 becomes 2, which wraps to 0.
     */
    private void switchBackground(final Context context) {
        int wallpaperIndex = AppPrefs.getInstance().getWallpaper();
        wallpaperIndex++;
        if (wallpaperIndex > 1) {
            wallpaperIndex = 0;
        }
        AppPrefs.getInstance().setWallpaper(wallpaperIndex);
        background.recycle();
        background = loadBackground(context, wallpaperIndex);
    }

    // 前回のタップから200ms未満ならtrue（ダブルタップ判定）
    private boolean isDoubleTap() {
        long nowMillis = new Date().getTime();
        boolean doubleTap = (nowMillis - lastTapTime) < 200;
        // Each call records its own time, so in three quick taps the third is compared with the
        // second, not the first.
        lastTapTime = nowMillis;
        return doubleTap;
    }

    /**
     * Locks the surface and fills the whole surface with black, so areas a smaller bitmap does not
     * cover are cleared. It then draws the bitmap shifted left. Landscape uses a fixed half of
     * offsetX. Portrait uses offsetRatio. Example: a 1440-wide bitmap on a 720-wide surface gives
     * offsetX 720, and xOffset 1.0 draws it at x = -720, showing its right edge.
     */
    private void draw() {
        SurfaceHolder holder = getSurfaceHolder();
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                final Paint p = new Paint();
                p.setARGB(255, 0, 0, 0);
                canvas.drawRect(visibleRect, p);
                if (surfaceWidth > surfaceHeight) {
                    canvas.drawBitmap(background, -0.5f * offsetX, offsetY, null);
                } else {
                    canvas.drawBitmap(background, -offsetRatio * offsetX, offsetY, null);
                }
            }
        } finally {
            // Unlocks only when lockCanvas returned a canvas, because unlockCanvasAndPost needs
            // the canvas that was locked.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
        // Because && short-circuits, isDoubleTap runs and records a time only for tap commands,
        // not for other actions.
        if (action.equals(WallpaperManager.COMMAND_TAP) && isDoubleTap()) {
            switchBackground(wallpaperService);
            draw();
        }
        return super.onCommand(action, x, y, z, extras, resultRequested);
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // Taps are handled through COMMAND_TAP in onCommand instead of raw touch events.
        setTouchEventsEnabled(false);
        currentIndex = AppPrefs.getInstance().getWallpaper();
    }

    @Override
    public void onDesiredSizeChanged(int widthIn, int heightIn) {
        super.onDesiredSizeChanged(widthIn, widthIn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (background != null) {
            background.recycle();
            background = null;
        }
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset,
                                 float xOffsetStep, float yOffsetStep,
                                 int xPixelOffset, int yPixelOffset) {
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        if (isPreview()) {
            offsetRatio = 0.5f;
        } else {
            offsetRatio = xOffset;
        }
        draw();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int widthIn, int heightIn) {
        super.onSurfaceChanged(surfaceHolder, format, widthIn, heightIn);
        surfaceWidth = widthIn;
        surfaceHeight = heightIn;
        // Rectangle covering the full surface, painted black by draw before the bitmap.
        visibleRect = new Rect(0, 0, widthIn, heightIn);
        // Decoded on the first surface change only; later size changes reuse the same bitmap.
        if (background == null) {
            background = loadBackground(wallpaperService, currentIndex);
        }
        // Example: a 1440×1280 bitmap on a 720×1280 surface gives offsetX 720 and offsetY 0. A
        // bitmap taller than the surface gives a negative offsetY, which centers it by cropping
        // top and bottom equally.
        offsetX = background.getWidth() - widthIn;
        offsetY = (heightIn - background.getHeight()) / 2;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        super.onSurfaceCreated(surfaceHolder);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.onSurfaceDestroyed(surfaceHolder);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            int nextIndex = AppPrefs.getInstance().getWallpaper();
            // Reloads only when the stored index differs from the one last loaded.
            if (currentIndex != nextIndex) {
                currentIndex = nextIndex;
                background.recycle();
                background = loadBackground(wallpaperService, currentIndex);
                if (background != null) {
                    // Recenters vertically for the new bitmap's height against the stored surface
                    // height.
                    offsetY = (surfaceHeight - background.getHeight()) / 2;
                }
            }
            draw();
        }
    }
}
