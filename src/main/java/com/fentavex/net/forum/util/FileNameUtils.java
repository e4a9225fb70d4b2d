package com.fentavex.net.forum.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

/**
 * Names of local files and the compressed copies of pictures that are uploaded.
 */
public class FileNameUtils {

    /**
     * The extension of path with its dot (".jpg"), empty when it has none.
     */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * A quality setting such as "0.9" as the JPEG quality 90; 80 when it is no number.
     */
    public static int parseQuality(String quality) {
        try {
            return Math.max(1, Math.min(100, Math.round(Float.parseFloat(quality) * 100)));
        } catch (Exception e) {
            return 80;
        }
    }

    /**
     * A JPEG copy of the picture at path in dir, at the quality given, no larger than the screen;
     * a GIF, or a picture that can't be read, stays as it is and its own path is returned. A file://
     * address is taken as the file that it names.
     */
    public static String compressImage(String path, String dir, int quality) {
        path = path.startsWith("file://") ? path.substring("file://".length()) : path;
        if (FileUtils.getFileType(path) == 1) {
            return path;
        }
        Bitmap bitmap = ImageLoader.rotateBitmap(ImageLoader.decodeSampledBitmap(path, 1080, 1920), ImageLoader.readPictureDegree(path));
        if (bitmap == null) {
            return path;
        }
        File copy = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try {
            FileUtils.saveBitmap(bitmap, copy, quality);
            return copy.getPath();
        } catch (IOException e) {
            return path;
        }
    }
}
