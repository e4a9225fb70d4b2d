/*
 * Opens the reply panel for a post when the reply button is tapped. A logged-out user is sent to
 * LoginActivity instead. A logged-in user is also stopped when AppUtil.canOperate(context, 3)
 * returns false. Otherwise the panel opens with the fragment manager, entity, window token and
 * adapter given to the constructor.
 */
package com.fentavex.net.forum.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.PaiReplyView;

public class ReplyClickListener implements View.OnClickListener {
    private InfoFlowPaiEntity entity;
    private Context context;
    private FragmentManager fragmentManager;
    private IBinder windowToken;
    private RecyclerView.Adapter adapter;
    private PaiReplyView replyView;

    public ReplyClickListener(InfoFlowPaiEntity entity, Context context, IBinder windowToken, FragmentManager fragmentManager, RecyclerView.Adapter adapter) {
        this.entity = entity;
        this.context = context;
        this.windowToken = windowToken;
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (UserManager.getInstance().isLogin()) {
            if (!AppUtil.canOperate(context, 3)) {
                return;
            }
            // One PaiReplyView is created on the first allowed click and reused for every later
            // click on this listener.
            if (replyView == null) {
                replyView = new PaiReplyView();
            }
            replyView.open(fragmentManager, entity, windowToken, adapter);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }
}
