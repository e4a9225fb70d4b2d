package com.fentavex.net.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.entity.ResultCallback;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Files and folders of the app on the device.
 */
public class FileUtil {

    /**
     * What downloadImage sends its handler: the saved path, or nothing on failure.
     */
    public static final int DOWNLOAD_SUCCESS = 101;
    public static final int DOWNLOAD_FAILURE = 102;

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(String path) {
        return fileExists(path);
    }

    public static boolean isFileExists(String path) {
        return fileExists(path);
    }

    public static void makeDirs(String path) {
        new File(path).mkdirs();
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static void deleteFile(File file) {
        clearDirectory(file);
        file.delete();
    }

    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    public static void deleteDir(File dir) {
        deleteFile(dir);
    }

    public static void deleteDirectory(File dir) {
        deleteFile(dir);
    }

    public static void deleteDirectory(String path) {
        deleteFile(path);
    }

    public static void deleteFolder(String path) {
        deleteFile(path);
    }

    /**
     * Deletes what the folder holds and keeps the folder.
     */
    public static void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    public static void clearDirectory(String path) {
        clearDirectory(new File(path));
    }

    public static void clearAppCache(Context context) {
        clearDirectory(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            clearDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * Where the start screen's videos are kept.
     */
    public static String getVideoCacheDir() {
        return AppConstants.startVideoDir;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        return FileUtils.saveBitmap(bitmap, file.getParent(), file.getName());
    }

    /**
     * Saves the picture at url in the app's pictures folder; the handler gets DOWNLOAD_SUCCESS with
     * the path or DOWNLOAD_FAILURE.
     */
    public static void downloadImage(String url, final Handler handler) {
        HttpManager.getDownloader().downloadFile(url, AppConstants.picturesAppDir, new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                handler.sendEmptyMessage(DOWNLOAD_FAILURE);
            }

            @Override
            public void onSuccess(String path) {
                Message.obtain(handler, DOWNLOAD_SUCCESS, path).sendToTarget();
            }
        });
    }

    /**
     * Appends a line to the log of publications, log.txt in the app's folder.
     */
    public static void writeLog(String text) {
        new File(AppConstants.appDir).mkdirs();
        try {
            FileWriter writer = new FileWriter(new File(AppConstants.appDir, "log.txt"), true);
            try {
                writer.write(text + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
