/*
 * Wraps Fresco and BitmapFactory for the app's pictures. Addresses pass through formatUrl before
 * they become Uris, so relative ones resolve against the forum host. decodeSampledBitmap,
 * readPictureDegree and rotateBitmap together yield an upright, screen-sized bitmap of a local
 * file. The sized load builds its own controller, while the plain load just sets the URI.
 */
package com.fentavex.net.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.fentavex.net.forum.R;

import java.io.File;
import java.io.IOException;

/**
 * Shows pictures in drawee views through Fresco, also decoded at a given size, and reads local
 * pictures turned upright.
 */
public class ImageLoader {

    public static void load(SimpleDraweeView view, Uri uri) {
        view.setImageURI(uri);
    }

    public static void loadImage(SimpleDraweeView view, Uri uri) {
        load(view, uri);
    }

    public static void display(SimpleDraweeView view, Uri uri) {
        load(view, uri);
    }

    public static void displayImage(SimpleDraweeView view, Uri uri) {
        load(view, uri);
    }

    public static void showImage(SimpleDraweeView view, Uri uri) {
        load(view, uri);
    }

    public static void setImageUri(SimpleDraweeView view, Uri uri) {
        load(view, uri);
    }

    /**
     * The context is not used; toUri resolves the address first.
     */
    public static void loadImage(Context context, SimpleDraweeView view, String url) {
        load(view, toUri(url));
    }

    public static void loadAvatar(Context context, SimpleDraweeView view, String url) {
        loadImage(context, view, url);
    }

    public static void displayUrl(Context context, SimpleDraweeView view, String url) {
        loadImage(context, view, url);
    }

    public static String parseImageUrl(String url) {
        return formatUrl(url);
    }

    /**
     * The picture at path, decoded at the smallest power-of-two scale that still covers
     * width x height.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The scale doubles while both halved sides still cover the target. For 4032x3024 at
        // 1000x700: 2 gives 2016 and 1512, 4 gives 1008 and 756, and 8 gives 504, which fails, so
        // the result is 4 and the bitmap is 1008x756.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // decodeFile returns null when the file can't be decoded, and compressImage then keeps the
        // original path.
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeBitmap(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }

    /**
     * How far the camera turned the picture at path: 0, 90, 180 or 270.
     */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag counts as normal, and flipped or transposed orientations also give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static int getRotateDegree(String path) {
        return readPictureDegree(path);
    }

    public static int readRotationDegree(String path) {
        return readPictureDegree(path);
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // A null bitmap from a failed decode passes through unchanged, and 0 degrees avoids making
        // a copy.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // For 90 or 270 the width and height swap in the new bitmap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The small copy of a chat picture kept beside it: "th" before its name.
     */
    public static String getThumbnailPath(String path) {
        File file = new File(path);
        // "/a/b/img.jpg" gives "/a/b/thimg.jpg".
        return new File(file.getParentFile(), "th" + file.getName()).getPath();
    }

    /**
     * The address of a picture: one starting with "//" gets "http:", one starting with "/" the
     * forum's host; others (http, file, res...) stay as they are.
     */
    public static String formatUrl(String url) {
        if (url == null) {
            // Null becomes "", so toUri parses an empty Uri instead of failing.
            return "";
        }
        if (url.startsWith("//")) {
            return "http:" + url;
        }
        if (url.startsWith("/")) {
            String host = AppUtil.getString(R.string.host);
            // Drops the host's last character so that a host ending in "/" and a url starting with
            // "/" join with a single slash.
            return host.substring(0, host.length() - 1) + url;
        }
        return url;
    }

    public static String buildUrl(String url) {
        return formatUrl(url);
    }

    public static Uri toUri(String url) {
        return Uri.parse(formatUrl(url));
    }

    public static boolean isGif(String url) {
        // Case is ignored and so is the query: "A.GIF?x=1" counts as a GIF.
        return url != null && url.toLowerCase().split("\\?")[0].endsWith(".gif");
    }

    /**
     * The still first frame of a GIF, which the picture store converts on request.
     */
    public static String convertGifUrl(String url) {
        // The separator depends on the raw url: "?" when it has no query yet, "&" otherwise.
        return formatUrl(url) + (url.contains("?") ? "&" : "?") + "imageMogr2/format/jpg";
    }

    /**
     * Shows uri in view, decoded at about width x height; GIFs play.
     */
    public static void load(SimpleDraweeView view, Uri uri, int width, int height) {
        // Passing the old controller lets Fresco reuse it; the resize options decode near width x
        // height, and animations start on their own.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(width, height)).build())
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .build());
    }

    public static void load(SimpleDraweeView view, String url, int width, int height) {
        load(view, toUri(url), width, height);
    }

    public static void loadImage(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void loadResized(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    public static void loadWithResize(SimpleDraweeView view, String url, int width, int height) {
        load(view, url, width, height);
    }

    /**
     * Shows a picture of the app's resources.
     */
    public static void loadResource(Context context, SimpleDraweeView view, int resId) {
        view.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + resId));
    }
}
