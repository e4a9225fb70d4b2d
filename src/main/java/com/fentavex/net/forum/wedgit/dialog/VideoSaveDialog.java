/*
 * Bottom dialog that saves a video by copying a local file into AppConstants.saveVideosDir under a
 * name made from the current millisecond time plus ".mp4". setSavePath must be called before the
 * dialog is used, since it stores the source path and also attaches both click listeners; until
 * then the buttons do nothing. After a copy attempt a media scan broadcast is sent for the target
 * file, a toast reports the outcome, and both this dialog and the progress dialog are dismissed.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoSaveDialog extends Dialog {
    /**
     * Path of the source file, read when the save view is tapped rather than when it is set.
     */
    private String savePath;
    private TextView saveView;
    private ProgressDialog progressDialog;
    private TextView cancelView;

    public VideoSaveDialog(Context context) {
        // Uses the quick_option_dialog style when no theme is given.
        this(context, R.style.quick_option_dialog);
    }

    public VideoSaveDialog(Context context, int theme) {
        super(context, theme);
        // The context is stored before the ProgressDialog is built, because that constructor reads
        // this.context.
        this.context = context;
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("保存中...");
        // The content view must be set before findViewById, or both text views would be null.
        setContentView(R.layout.long_click_dialog);
        saveView = (TextView) findViewById(R.id.tv_save);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        saveView.setText("保存视频");
        // Full screen width, height wrapping the content, anchored to the bottom edge.
        getWindow().setLayout(AppUtil.getScreenWidth(getContext()),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Each call replaces both listeners, and since savePath is read at click time, the latest call
     * decides which file is saved.
     */
    public void setSavePath(String path) {
        savePath = path;
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveVideoFile(new File(savePath));
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Used for the progress dialog, the toasts and the media scan broadcast.
     */
    private Context context;

    @Override
    public void show() {
        super.show();
    }

    private void saveVideoFile(File maybeHttpFile) {
        String errorMsg = "";
        // stays true unless the copy failed with an IOException
        boolean saved = true;
        // The directory string is joined straight to the time, e.g. at time 1000 the target is
        // saveVideosDir followed by "1000.mp4", so the directory constant supplies any separator.
        File videoDestFile = new File(AppConstants.saveVideosDir + System.currentTimeMillis() + ".mp4");
        File videoSaveDir = new File(AppConstants.saveVideosDir);
        // mkdir creates only the last directory level, so its parent must already exist.
        if (!videoSaveDir.exists())
            videoSaveDir.mkdir();
        FileInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        // A file left with the same millisecond name is removed before writing.
        if (videoDestFile.exists())
            videoDestFile.delete();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(maybeHttpFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            fileOutputStream = new FileOutputStream(videoDestFile);
            inputStream = new FileInputStream(maybeHttpFile);
            copyStream(inputStream, fileOutputStream);
        } catch (IOException e) {
            e.printStackTrace();
            // Only a "Permission denied" message adds a storage hint to the failure toast; other
            // IO errors give the plain failure toast.
            if (e.getMessage().contains("Permission denied"))
                errorMsg = "请检查存储权限";
            saved = false;
        } finally {
            // Each stream is closed in its own try, so one failing close does not stop the others.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The scan request lets media apps find the new file.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(videoDestFile));
            context.sendBroadcast(intent);
            // Three outcomes: success, failure without hint, failure with hint; each one dismisses
            // both dialogs.
            if (saved) {
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                VideoSaveDialog.this.dismiss();
            } else if (StringUtils.isEmpty(errorMsg)) {
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                VideoSaveDialog.this.dismiss();
            } else {
                Toast.makeText(context, "保存失败," + errorMsg, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                VideoSaveDialog.this.dismiss();
            }
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, writing only len bytes each time, e.g. a
     * 2500-byte file is written as 1024, 1024 and 452 bytes.
     */
    private void copyStream(FileInputStream inputStream, FileOutputStream fileOutputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, len);
        }
    }
}
