/*
 * Computes app-wide strings and sizes once, when the class is first loaded: names read from
 * resources, user-agent strings, a hashed device id, the screen size, and a tree of storage paths
 * under the app's folder on external storage. Static fields are set from top to bottom, so each
 * path builds on one set above it, such as appDir before its subfolders and picturesAppDir before
 * picturesTempDir. Almost every value reads resources through MyApplication.getInstance(), so the
 * application instance must be ready before any field here is touched.
 */
package com.fentavex.net.forum.callback;

import android.os.Build;
import android.os.Environment;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.DigestUtil;

import java.io.File;

public class AppConstants {
    public static final String appPinyinName = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin);
    public static final String theme = MyApplication.getInstance().getResources().getString(R.string.theme);
    public static final String qiniuBucket = MyApplication.getInstance().getResources().getString(R.string.qiniu_bucket);

    /**
     * Mutable and not set anywhere in this class; it stays null until other code assigns it.
     */
    public static String rootDir;

    //用户代理
    public static final String userAgent = "ForumApp;" + appPinyinName + ";Android;Mozilla/5.0;AppleWebkit/533.1;";
    /**
     * The replace removes spaces from the whole string, device fields included. For example, model
     * "Pixel 7", brand "google" and SDK 33 end the string with "Pixel7google33;".
     */
    public static final String userAgentDevice = ("ForumApp;" + appPinyinName + ";Android;Mozilla/5.0;AppleWebkit/533.1;" + Build.MODEL + Build.BRAND + Build.VERSION.SDK_INT + ";").replace(" ", "");

    //参数
    public static final String versionName  = MyApplication.getInstance().getResources().getString(R.string.versionName);
    public static final String versionCode  = MyApplication.getInstance().getResources().getString((R.string.versionCode));
    /**
     * The network type is one of the hashed inputs, so two processes started on different network
     * types can get different ids. The value is fixed for the life of the process once the class
     * loads.
     */
    public static final String deviceId     = DigestUtil.digest(versionName + Build.PRODUCT + MyApplication.getNetworkType() + MyApplication.getAndroidId());
    /**
     * Read once at class load and never refreshed, so it does not follow later rotation or
     * resizing.
     */
    public static final int screenWidth     = AppUtil.getScreenWidth(MyApplication.getInstance());
    public static final int screenHeight    = AppUtil.getScreenHeight(MyApplication.getInstance());
    public static final String agreementText = MyApplication.getInstance().getResources().getString(R.string.tiaokuan);

    //主目录
    public static final String externalStorageRoot          = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Every directory path below ends with a separator, so a file name can be appended directly.
     * For example, root "/storage/emulated/0" and pinyin name "abc" give
     * "/storage/emulated/0/abc/".
     */
    public static final String appDir                       = externalStorageRoot + File.separator + appPinyinName + File.separator;
    public static final String videoImageCacheDir           = appDir + "video_image_cache" + File.separator;
    public static final String videoRecordDir               = appDir + "video_record" + File.separator;
    public static final String takePhotoDir                 = appDir + "take_photo"  + File.separator;
    public static final String localVideoDir                = appDir + "video_local"  + File.separator;
    public static final String videoCoverDir                = appDir + "video_cover"  + File.separator;
    public static final String tempDir                      = appDir + "temp"  + File.separator;
    public static final String imagesDir                    = appDir + "images"  + File.separator;
    public static final String saveVideosDir                = appDir + "save_videos"  + File.separator;
    public static final String apkDir                       = appDir + "apk"  + File.separator;
    public static final String androidJsDir                 = appDir + "android_js"  + File.separator;
    public static final String picturesDir                  = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    public static final String picturesAppDir               = picturesDir + File.separator + appPinyinName + File.separator;
    public static final String picturesTempDir              = picturesAppDir + "temp" + File.separator;
    /**
     * Built with a literal "/" instead of File.separator, but like the other paths it still ends
     * with a separator.
     */
    public static final String voiceDir                     = appDir + "voice/";
    /**
     * Fixed file names, so each new save of a face or QR image replaces the last one at the same
     * path.
     */
    public static final String faceImagePath                = picturesTempDir + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_face.jpg";
    public static final String zxingImagePath               = picturesTempDir + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_zxing.jpg";

    /**
     * Each of these three contexts keeps its compressed videos in its own folder under appDir.
     */
    public static final String forumCompressDir             = appDir + "forum_compress_videos" + File.separator;
    public static final String commentCompressDir           = appDir + "comment_compress_videos" + File.separator;
    public static final String editCompressDir              = appDir + "edit_compress_videos" + File.separator;
    public static final String startVideoDir                = appDir + "startVideo" + File.separator;

    //通信
    public static final String appMessageTitle              = MyApplication.getInstance().getResources().getString(R.string.app_name) + "消息";
    /**
     * Built from the pinyin name instead of the display name, so the identifier does not change
     * with the localized app name.
     */
    public static final String chatName                     = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_chat";

    //标签
    public static final String appName                      = MyApplication.getInstance().getResources().getString(R.string.app_name);
    public static final String notificationTitle            = MyApplication.getInstance().getResources().getString(R.string.app_name) + "通知";
    public static final String notificationName             = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_notification";
    /**
     * Holds the same resource string as appName.
     */
    public static final String appLabel                     = MyApplication.getInstance().getResources().getString(R.string.app_name);

    /**
     * Tags of the topic screen's two lists.
     */
    public static class PaiTopicTag {
        /**
         * These are the string values used as tags for the hot list and the new list.
         */
        public static final String HOT = "hot";
        public static final String NEW = "new";
    }
}
