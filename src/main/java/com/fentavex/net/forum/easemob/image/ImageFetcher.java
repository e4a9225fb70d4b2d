/*
 * Stores thumbnail settings and owns at most one ImageCache. Until addImageCache runs, clearCache
 * has nothing to empty. The setters only record values in fields; nothing here loads a picture.
 */
package com.fentavex.net.forum.easemob.image;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * The settings of the video picker's thumbnails: their size and placeholder, their memory cache,
 * and whether loading pauses while the grid flings.
 */
public class ImageFetcher {

    private int imageSize;
    private int loadingImage;
    private ImageCache cache;
    private boolean pauseWork;
    private boolean exitTasksEarly;

    public ImageFetcher(Context context, int imageSize) {
        this.imageSize = imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.CacheParams params) {
        // Each call builds a fresh cache sized from params and replaces any earlier one.
        cache = new ImageCache(params);
    }

    public void setPauseWork(boolean pause) {
        pauseWork = pause;
    }

    public void setExitTasksEarly(boolean exit) {
        exitTasksEarly = exit;
    }

    public void clearCache() {
        if (cache != null) {
            cache.evictAll();
        }
    }

    public void closeCache() {
        clearCache();
        // After this, clearCache does nothing until addImageCache builds a new cache.
        cache = null;
    }
}
