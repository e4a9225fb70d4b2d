/*
 * Shows the system-notice hub with a titled toolbar, and OnClick maps each row id to a
 * destination: screens for likes, comments, mentions, group notices, friend notices and hot
 * topics, the fans page through AppUtil, and a web view at the wallet URL from SettingManager.
 */
package com.fentavex.net.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.HomeHotActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;

public class ChatSysMessageActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_sys_message);
        setSlidrCanBack();
        // The toolbar must be found before initToolbar sets its title.
        findViews();
        initToolbar();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
    }

    private void initToolbar() {
        setupToolbarTitle(toolbar, "系统通知");
    }

    /**
     * Ids outside the listed cases do nothing.
     */
    public void OnClick(View view) {
        switch (view.getId()){
            case R.id.ll_chat_zan:
                /** 赞 */
                startActivity(new Intent(mContext, MessageLikeActivity.class));
                break;
            case R.id.ll_chat_comment:
                /** 评论 */
                startActivity(new Intent(mContext, MessageCommentActivity.class));
                break;
            case R.id.ll_chat_at:
                /** 艾特 */
                startActivity(new Intent(mContext, MessageAtActivity.class));
                break;
            case R.id.ll_chat_notice:
                startActivity(new Intent(mContext, GroupInformActivity.class));
                break;
            case R.id.ll_chat_fans:
                /** 我的粉丝 */
                AppUtil.openFansPage(mContext);
                break;
            case R.id.ll_chat_wallet:
                /** 钱包公告 */
                ActivityNavigator.openWebview(mContext, SettingManager.getInstance().getWalletUrl(),null);
                break;
            case R.id.ll_love_notice:
                startActivity(new Intent(mContext, ChatFriendActivity.class));
                break;
            case R.id.ll_today_hot:
                /** 今日热点 */
                startActivity(new Intent(mContext, HomeHotActivity.class));
                break;
        }
    }
    

    @Override
    public void onBackPressed() {
        // Back finishes this screen directly.
        finish();
    }

    @Override
    protected void initLayout() {

    }
}
