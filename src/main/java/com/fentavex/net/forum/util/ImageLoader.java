package com.fentavex.net.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.IOException;

/**
 * Shows pictures in drawee views through Fresco, and reads local pictures turned upright.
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

    public static void loadImage(Context context, SimpleDraweeView view, String url) {
        load(view, Uri.parse(formatUrl(url)));
    }

    public static void loadAvatar(Context context, SimpleDraweeView view, String url) {
        loadImage(context, view, url);
    }

    public static void displayUrl(Context context, SimpleDraweeView view, String url) {
        loadImage(context, view, url);
    }

    public static String formatUrl(String url) {
        return ImageLoader2.formatUrl(url);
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
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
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
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The small copy of a chat picture kept beside it: "th" before its name.
     */
    public static String getThumbnailPath(String path) {
        File file = new File(path);
        return new File(file.getParentFile(), "th" + file.getName()).getPath();
    }
}
