package com.fentavex.net.forum.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.fentavex.net.forum.callback.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local pictures: where a picked one lies, their compressed and scaled copies.
 */
public class FileUtils {

    /**
     * The file path of a picked picture (a path, a file or a media store item), null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    /**
     * 1 for a GIF picture (it is sent as it is), 0 for other files.
     */
    public static int getFileType(String path) {
        byte[] header = new byte[4];
        try {
            InputStream in = new FileInputStream(path);
            int read = in.read(header);
            in.close();
            return read == 4 && new String(header, "ISO-8859-1").equals("GIF8") ? 1 : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The compressed copy of a picture that is uploaded, in the temporary folder.
     */
    public static String compressImage(String path) {
        return FileNameUtils.compressImage(path, AppConstants.tempDir, FileNameUtils.parseQuality(SettingManager.getInstance().getQiniuImageQuality()));
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Writes bitmap as a JPEG at the quality given.
     */
    public static void saveBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("not written: " + file);
            }
        } finally {
            out.close();
        }
    }

    /**
     * Writes bitmap as dir/name; false when that failed.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name) {
        try {
            saveBitmap(bitmap, new File(dir, name), 90);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
