package com.fentavex.net.forum.js;

import android.content.Context;

import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The scripts the post pages get: the app's bridge script (the asset android_wap.js) and the
 * forum's script bundle, downloaded by version (settings js_version, js_android_url) into
 * AppConstants.androidJsDir.
 */
public class AndroidJsUtil {

    /**
     * Saves the bundle at url as dir + version; run off the main thread.
     */
    public static void downLoadFile(String dir, String version, String url) {
        try {
            Response response = HttpManager.createHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                return;
            }
            new File(dir).mkdirs();
            FileOutputStream out = new FileOutputStream(new File(dir, version));
            try {
                out.write(response.body().bytes());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            new File(dir, version).delete();
        }
    }

    public static String getAndroidWapJs(Context context) {
        return AppUtil.readAssetFile(context, "android_wap.js");
    }

    /**
     * The downloaded bundle of the version last announced; empty before it is here.
     */
    public static String getAndroidJs(Context context) {
        File bundle = new File(AppConstants.androidJsDir, PreferenceUtil.getInstance().getString("js_version", ""));
        if (!bundle.isFile()) {
            return "";
        }
        try {
            byte[] bytes = new byte[(int) bundle.length()];
            FileInputStream in = new FileInputStream(bundle);
            in.read(bytes);
            in.close();
            return new String(bytes, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
