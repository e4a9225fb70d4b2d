package com.fentavex.net.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fentavex.net.forum.util.FileUtil;

import java.io.File;

/**
 * A sheet that saves a long-pressed web image. The image is downloaded by FileUtil, which answers
 * 101 with the saved path or 102 on failure.
 */
public class ImageSaveDialog extends BaseChoiceDialog {
    private String imageUrl;

    public ImageSaveDialog(Context context) {
        super(context, "保存图片", null);
        firstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The url is read on the tap, so it is the one of the last show.
                FileUtil.downloadImage(imageUrl, downloadHandler);
            }
        });
    }

    public void showSaveImage(String url) {
        imageUrl = url;
        show();
    }

    public void showWithUrl(String url) {
        showSaveImage(url);
    }

    public void showImageMenu(String url) {
        showSaveImage(url);
    }

    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                // The gallery is told of the new file so it shows at once.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File((String) msg.obj)));
                getContext().sendBroadcast(intent);
                Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 102) {
                Toast.makeText(getContext(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
