package com.fentavex.net.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;

import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.SettingManager;

/**
 * The thread screen that the app starts: extras "tid" (and "reply_id", "target_page", "point",
 * "toComment", "isGoToMain"), or an ACTION_VIEW link with tid and replyid. As WebviewActivity does,
 * it hands them on, once the server's settings are here, to the thread page on the web view that
 * they name (use_x5_core 1: X5PostActivity, else or without them SystemPostActivity), and closes.
 */
public class PostActivity extends BaseActivity implements SettingManager.BaseSettingListener {

    private static PostActivity sRegistered;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        sRegistered = this;
        SettingManager.getInstance().setListener(this);
    }

    @Override
    protected void onDestroy() {
        if (sRegistered == this) {
            sRegistered = null;
            SettingManager.getInstance().setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onBaseSettingSucceed(boolean success) {
        sRegistered = null;
        SettingManager.getInstance().setListener(null);
        Intent intent = new Intent(getIntent());
        if (SettingManager.getInstance().getWebviewType() == 1) {
            intent.setClass(this, X5PostActivity.class);
        } else {
            intent.setClass(this, SystemPostActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void initLayout() {

    }
}
