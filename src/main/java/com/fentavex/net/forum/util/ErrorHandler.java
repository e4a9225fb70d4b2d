/*
 * Turns two server error codes into UI feedback: 80002 shows the message as a toast, and 80001
 * shows a dialog whose confirm button opens BlackListActivity. handleErrorCode returns whether it
 * dealt with the code, so callers can fall back to their own handling for anything else.
 */
package com.fentavex.net.forum.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.BlackListActivity;
import com.fentavex.net.forum.wedgit.ConfirmDialog;

public class ErrorHandler {
    /**
     * Any other code returns false and shows nothing. Both handled codes return true even when
     * errMsg is empty and nothing was shown.
     */
    public static boolean handleErrorCode(Context context, int errcode, String errMsg) {

        if (errcode == 80002) {
            showToast(context, errMsg);
            return true;
        } else if (errcode == 80001) {
            // 黑名单
            showSettingsDialog(context, errMsg);
            return true;
        }
        return false;
    }

    public static void showToast(Context context, String errMsg) {
        if (!StringUtils.isEmpty(errMsg)) {
            Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An empty message means no dialog at all. Both buttons get the same blue text. Confirm starts
     * the blacklist screen and then dismisses, while cancel only dismisses.
     */
    public static void showSettingsDialog(final Context context, String errMsg) {
        if (!StringUtils.isEmpty(errMsg)) {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.showInfo(errMsg, "去设置", "取消");
            dialog.getConfirmButton().setTextColor(context.getResources().getColor(R.color.color_0072ff));
            dialog.getCancelButton().setTextColor(context.getResources().getColor(R.color.color_0072ff));
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, BlackListActivity.class));
                    dialog.dismiss();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
