/*
 * Opens PaiDetailActivity for one post, passing the post id string under the extra "id".
 */
package com.fentavex.net.forum.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentavex.net.forum.activity.Pai.PaiDetailActivity;

/**
 * 跳转到 帖子详情的ClickListener
 */

public class PaiDetailClickListener implements View.OnClickListener {
    private Context context;
    private String postId;

    public PaiDetailClickListener(Context context, String postId) {
        this.context = context;
        this.postId = postId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", postId);
        context.startActivity(intent);
    }
}
