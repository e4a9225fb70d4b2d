/*
 * A confirm dialog whose button closes it and opens this app's details page in the system
 * settings.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.BaseConfirmDialog;

/**
 * Asks to turn on the app's notifications; the confirm button opens the app's page in the
 * system settings.
 */
public class NotifyDialog extends BaseConfirmDialog {

    public NotifyDialog(final Context context) {
        super(context, R.style.DialogTheme);
        setTexts("开启通知", "开启通知后，不会错过回复、私信等重要消息", "去开启", "");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the settings screen starts, so it is gone when the
                // user comes back.
                dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null));
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
