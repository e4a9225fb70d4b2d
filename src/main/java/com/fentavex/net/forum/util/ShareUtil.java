/*
 * Builds one ACTION_SEND intent aimed at a single app package and starts it. A picture is sent
 * only when the link is empty, a bitmap was set with setBitmap and writing it to a fixed temp file
 * works; otherwise the title, content and link go as plain text. QQ and Qzone use the same
 * package, as do WeChat and Moments, so each pair sends the same intent. When no activity takes
 * the intent, a toast is shown and ShareFailedEvent is posted on the bus.
 */
package com.fentavex.net.forum.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.entity.WxParams;
import com.fentavex.net.forum.model.ShareFailedEvent;

import java.io.File;

/**
 * Shares a thread to an app (QQ, WeChat, Weibo) through the system's sharing: its title, text
 * and link, or the picture of the page when it has no link. A share that finds no app fails (ShareFailedEvent).
 */
public class ShareUtil {

    private static final String QQ = "com.tencent.mobileqq";
    private static final String WEIBO = "com.sina.weibo";

    private final Context context;
    private final String title;
    private final String link;
    private final String content;
    /**
     * Optional. While it is null, text is shared, so set it before calling a share method.
     */
    private Bitmap bitmap;

    public ShareUtil(Context context, String id, String title, String link, String content, String image,
                     int type, int shareFlag, WxParams wxParams) {
        this.context = context;
        this.title = title;
        this.link = link;
        this.content = content;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private void share(String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(packageName);
        // The name is fixed, so each picture share writes over the file of the last one.
        File picture = new File(AppConstants.picturesTempDir, "share.jpg");
        // The && short-circuits, so the file is written only when the link is empty and a bitmap
        // is set. A failed write falls back to text.
        if (StringUtils.isEmpty(link) && bitmap != null && FileUtils.saveBitmap(bitmap, picture.getParent(), picture.getName())) {
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + link);
        }
        // Needed to start an activity from a context that may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.share_app_missing, Toast.LENGTH_SHORT).show();
            MyApplication.getBus().post(new ShareFailedEvent(context.getString(R.string.share_app_missing)));
        }
    }

    public void shareToQQ() {
        share(QQ);
    }

    public void shareQQ() {
        shareToQQ();
    }

    public void shareToQzone() {
        share(QQ);
    }

    public void shareQZone() {
        shareToQzone();
    }

    public void shareToWechat() {
        share(context.getString(R.string.wechat_package_name));
    }

    public void shareWechat() {
        shareToWechat();
    }

    public void shareToWechatMoments() {
        share(context.getString(R.string.wechat_package_name));
    }

    public void shareWechatMoments() {
        shareToWechatMoments();
    }

    public void shareToWeibo() {
        share(WEIBO);
    }

    public void shareWeibo() {
        shareToWeibo();
    }
}
