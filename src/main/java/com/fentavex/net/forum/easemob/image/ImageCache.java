package com.fentavex.net.forum.easemob.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * A memory cache of pictures, sized by a share of the app's memory.
 */
public class ImageCache extends LruCache<String, Bitmap> {

    public static class CacheParams {
        float memCacheSizePercent = 0.1f;

        /**
         * The share of the app's memory the cache may hold, from 0.01 to 0.8.
         */
        public void setMemCacheSizePercent(float percent) {
            memCacheSizePercent = Math.max(0.01f, Math.min(0.8f, percent));
        }
    }

    public ImageCache(CacheParams params) {
        super(Math.round(params.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024));
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
