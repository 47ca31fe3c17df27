/*
 * Renders the live wallpaper engine into a 100x200 bitmap through a proxy SurfaceHolder, then
 * reads pixels back. Horizontal offsets pan the image, and the second of two taps switches to the
 * next image. The choice is stored in AppPrefs, so a freshly built engine draws the new image.
 * Every engine shares one holder and bitmap, so each assertion reads whatever was drawn last.
 */
package org.garvivo.android.keigocatmemo.service;

import static org.junit.Assert.assertEquals;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import org.garvivo.android.keigocatmemo.ads.AppPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;

/** Live wallpaper engine drawn on a bitmap-backed SurfaceHolder (livewall01/02 are 160x120 with a disc at 40..119, 20..99). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    final Bitmap surface = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
    /**
     * Only lockCanvas returns something, a Canvas over surface, and every other holder call
     * returns null. Whatever the engine draws therefore lands in surface, where getPixel can read
     * it.
     */
    final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {SurfaceHolder.class}, (p, m, a) -> m.getName().equals("lockCanvas") ? new Canvas(surface) : null);

    CatWallpaperEngine engine() {
        // The fake stands in for the window the system attaches: its holder and a non-preview engine.
        CatWallpaperEngine engine = new CatWallpaperEngine(Robolectric.setupService(LiveWallpaperService.class)) {
            @Override public SurfaceHolder getSurfaceHolder() { return holder; }
            @Override public boolean isPreview() { return false; }
        };
        // onCreate runs before onSurfaceChanged, the order the system uses, and the 100x200 size
        // matches the bitmap.
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, 100, 200);
        return engine;
    }

    @Test
    public void drawsFollowsOffsetAndDoubleTapSwitchesAndKeepsImage() {
        CatWallpaperEngine engine = engine();
        // At offset 0 the left edge shows: (80,100) falls in the disc and (20,100) outside it.
        // Offset 1 pans the image so the two points swap colours.
        engine.onOffsetsChanged(0f, 0f, 0.5f, 0f, 0, 0);
        assertEquals(Color.BLACK, surface.getPixel(50, 10));
        assertEquals(0xFFFFB74D, surface.getPixel(80, 100));
        assertEquals(0xFFE1F0FF, surface.getPixel(20, 100));
        engine.onOffsetsChanged(1f, 0f, 0.5f, 0f, 0, 0);
        assertEquals(0xFFE1F0FF, surface.getPixel(80, 100));
        assertEquals(0xFFFFB74D, surface.getPixel(20, 100));

        // A single tap leaves the picture as it was. Only the second tap switches it, and the
        // choice is saved as wallpaper 1.
        engine.onCommand(WallpaperManager.COMMAND_TAP, 0, 0, 0, null, false);
        assertEquals(0xFFFFB74D, surface.getPixel(20, 100));
        engine.onCommand(WallpaperManager.COMMAND_TAP, 0, 0, 0, null, false);
        assertEquals(0xFF81C784, surface.getPixel(20, 100));
        assertEquals(1, AppPrefs.getInstance().getWallpaper());

        // A brand-new engine reads the stored choice, so it starts on the switched image.
        engine().onOffsetsChanged(0f, 0f, 0.5f, 0f, 0, 0);
        assertEquals(0xFF81C784, surface.getPixel(80, 100));
    }
}
