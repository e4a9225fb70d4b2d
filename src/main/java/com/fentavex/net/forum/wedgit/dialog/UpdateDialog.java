package com.fentavex.net.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.BaseConfirmDialog;

import java.io.File;

/**
 * Tells of a new version with its update notes. The confirm button installs the downloaded apk
 * when its file is there; otherwise, and on cancel, the dialog only closes.
 */
public class UpdateDialog extends BaseConfirmDialog {

    public UpdateDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    /** The apk is already downloaded: offers to install it. */
    public void showDownloadedUpdate(String content, String apkPath) {
        showUpdate(content, "立即安装", apkPath);
    }

    /** The apk may still be downloading: offers to update once it is there. */
    public void showDownloadPrompt(String content, String apkPath) {
        showUpdate(content, "立即更新", apkPath);
    }

    private void showUpdate(String content, String ok, final String apkPath) {
        setTexts("发现新版本", content, ok, "以后再说");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            }
        });
        show();
    }
}
