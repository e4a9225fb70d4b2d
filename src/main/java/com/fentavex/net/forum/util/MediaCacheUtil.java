/*
 * Starts a background fetch of one ad address without waiting for it. The address's ending picks
 * the route, and the outcome is only logged.
 */
package com.fentavex.net.forum.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.entity.ResultCallback;
import com.squareup.okhttp.Request;

/**
 * Fetches the start screen's next ad ahead of time: a video into the video folder, a picture into
 * Fresco's disk cache.
 */
public class MediaCacheUtil {

    public static void cacheMedia(Context context, String url) {
        // Nothing is fetched for an empty address.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The test ignores case, so "AD.MP4" is downloaded as a video. Any other address,
        // including a video of another format, goes to the picture cache.
        if (url.toLowerCase().endsWith(".mp4")) {
            HttpManager.getDownloader().downloadFile(url, FileUtil.getVideoCacheDir(), new ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e, int code) {
                    LogUtil.logVerbose("MediaCacheUtil", "video not cached: " + e);
                }

                @Override
                public void onSuccess(String path) {
                    LogUtil.logVerbose("MediaCacheUtil", "video cached at " + path);
                }
            });
        } else {
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(Uri.parse(url)), context);
        }
    }
}
