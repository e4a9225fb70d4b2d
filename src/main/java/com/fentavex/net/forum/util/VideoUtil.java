/*
 * Reads a video's length with MediaMetadataRetriever, and a small thumbnail through ThumbnailUtils
 * by file path or through MediaStore by row id.
 */
package com.fentavex.net.forum.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * Length and pictures of video files.
 */
public class VideoUtil {

    /**
     * The length of the video in milliseconds, 0 when it can't be read.
     */
    public static int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Released before parsing. If parsing then fails, the catch releases again inside its
            // own try.
            retriever.release();
            // The metadata is in decimal milliseconds, so "72500" gives 72500; a missing key gives
            // 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (Exception e) {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            return 0;
        }
    }

    public static int getVideoDuration(String path) {
        return getDuration(path);
    }

    public static Bitmap getThumbnail(String path) {
        // Returns a MINI_KIND thumbnail, or null when no frame can be made.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    public static Bitmap getVideoThumbnail(ContentResolver resolver, long videoId) {
        // videoId is a MediaStore row id, not a file path.
        return MediaStore.Video.Thumbnails.getThumbnail(resolver, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
    }
}
