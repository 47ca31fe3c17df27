/*
 * Wallpaper service that creates a new CatWallpaperEngine for each engine the system requests and
 * passes itself as the engine's context.
 */
package org.garvivo.android.keigocatmemo.service;

import android.service.wallpaper.WallpaperService;

public class LiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CatWallpaperEngine(this);
    }

}
