/*
 * Builds and shows a share dialog for a post, filled with its id, title, text, link and image. The
 * same dialog also offers a report action, and a delete action that is visible only to the
 * logged-in author. Reporting opens ReportActivity with the post and author ids. Deleting sends a
 * delete request and shows the outcome in a toast.
 */
package com.fentavex.net.forum.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.ReportActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.request.PaiApi;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.share.ShareDialog;

public class ShareClickListener implements View.OnClickListener {
    private ShareDialog dialog;
    private Context context;
    private InfoFlowPaiEntity entity;

    public ShareClickListener(Context mContext, InfoFlowPaiEntity entity) {
        context = mContext;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is created on the first click and reused afterwards. Its content and both
        // action listeners are set again on every click.
        if (dialog == null) {
            dialog = new ShareDialog(context);
        }
        // Concatenating with "" turns each value into a String, so a null getter result becomes
        // the text "null".
        String id = "" + entity.getId();
        String title = "来自" + entity.getNickname() + "的" + context.getString(R.string.pai_name);
        String content = "" + entity.getTextViewContent();
        String shareUrl = "" + entity.getShare_url();
        String shareImg = "" + entity.getShare_img();

        dialog.showShareDialogWithIds(id, title, shareUrl, content, shareImg, 1, 0, entity.getRedpkg(), 1, entity.getDirect());

        dialog.setReportVisibility(View.VISIBLE);
        // Delete is shown only when a user is logged in and their uid equals the post author's id.
        if(UserManager.getInstance().isLogin() && UserManager.getInstance().getUid() == entity.getUser_id()){
            dialog.setDeleteVisibility(View.VISIBLE);
        } else {
            dialog.setDeleteVisibility(View.GONE);
        }
        dialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("user_id", entity.getUser_id());
                intent.putExtra("belong_type", 2);
                intent.putExtra("type", 1);
                intent.putExtra("belong_id", entity.getId());
                // The dialog is dismissed before the report screen starts.
                dialog.dismiss();
                context.startActivity(intent);
            }
        });
        dialog.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The toast shows the success text when ret is 0 and the server's text otherwise.
                // Nothing in this listener removes the post from the list.
                new PaiApi<SimpleReplyEntity>().deleteSide(entity.getId(), new ApiResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity result) {
                        Toast.makeText(context, result.getRet() == 0 ? "删除成功" : result.getText(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
}
