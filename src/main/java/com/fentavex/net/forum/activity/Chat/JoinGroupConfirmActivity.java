/*
 * Shows a chat group's profile to a non-member and lets them start applying to join. On open it
 * loads the group's cover, name, member count and description, with a retry view on failure. Join
 * first asks the server whether the user may apply; only when the answer allows it is
 * ApplyAddGroupActivity opened with the group's note and id, using the extra keys that screen
 * reads.
 */
package com.fentavex.net.forum.activity.Chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.chat.CanAddGroupEntity;
import com.fentavex.net.forum.entity.chat.GroupDetailEntity;
import com.fentavex.net.forum.request.ChatApi;
import com.fentavex.net.forum.util.ImageLoader;
import com.squareup.okhttp.Request;

/**
 * Shows the chat group "gid" to someone outside it (name, cover, members, description). Join
 * checks whether the user may apply and then opens the application, as the group notices do.
 */
public class JoinGroupConfirmActivity extends BaseActivity {

    private ChatApi<GroupDetailEntity> infoRequest = new ChatApi<>();
    private ChatApi<CanAddGroupEntity> canAddRequest = new ChatApi<>();
    private int gid;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join_group_confirm);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "群聊资料");
        // A missing "gid" extra falls back to 0, used as is for both requests.
        gid = getIntent().getIntExtra("gid", 0);
        findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCanAdd();
            }
        });
        // Loading starts after the join listener is set, so the button works even while the
        // profile is still loading.
        loadInfo();
    }

    private void loadInfo() {
        // The loading view covers the screen until onSuccess dismisses it or showFailed replaces
        // it with the failure state.
        loadingView.showLoading();
        infoRequest.getGroupInfoForApply(gid, new ApiResultCallback<GroupDetailEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                showFailed(code);
            }

            @Override
            public void onSuccess(GroupDetailEntity entity) {
                // A non-zero ret or a missing data body both count as failure; the ret value
                // becomes the failure code, so a ret of 0 with no data shows failure with code 0.
                if (entity.getRet() != 0 || entity.getData() == null) {
                    showFailed(entity.getRet());
                    return;
                }
                loadingView.dismissLoadingView();
                GroupDetailEntity.GroupDetailData data = entity.getData();
                // Prefixing "" makes Uri.parse receive a string even when the cover is null, in
                // which case it gets the text "null".
                ImageLoader.load((SimpleDraweeView) findViewById(R.id.sdv_cover), Uri.parse("" + data.getCover()));
                ((TextView) findViewById(R.id.tv_group_name)).setText(data.getName());
                ((TextView) findViewById(R.id.tv_group_num)).setText(data.getNum() + "/" + data.getMax_num());
                ((TextView) findViewById(R.id.tv_group_desc)).setText(data.getDesc());
            }
        });
    }

    private void showFailed(int code) {
        loadingView.showFailed(code);
        // Clicking the failure view reloads the whole profile through loadInfo, which shows the
        // loading state again.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInfo();
            }
        });
    }

    private void checkCanAdd() {
        canAddRequest.checkGroupCanAdd(gid, new ApiResultCallback<CanAddGroupEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(CanAddGroupEntity entity) {
                // Three outcomes: a non-zero ret shows the server's message; a member (in equal to
                // 1) is told they are already in the group; anyone else goes to the application.
                // With ret 0 and no data, nothing happens.
                if (entity.getRet() != 0) {
                    Toast.makeText(context, entity.getText(), Toast.LENGTH_LONG).show();
                } else if (entity.getData() != null && entity.getData().getIn() == 1) {
                    Toast.makeText(context, "您已经在此群中", Toast.LENGTH_LONG).show();
                } else if (entity.getData() != null) {
                    Intent intent = new Intent(context, ApplyAddGroupActivity.class);
                    // The keys "add_tips" and "add_gid" are the ones ApplyAddGroupActivity reads,
                    // and the tips come from this check, not from the profile loaded earlier.
                    intent.putExtra("add_tips", entity.getData().getText());
                    intent.putExtra("add_gid", gid);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initLayout() {

    }
}
