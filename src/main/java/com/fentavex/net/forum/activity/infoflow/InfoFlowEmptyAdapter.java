/*
 * Fills the feed with one placeholder row, about a screen tall, that shows an empty-state message
 * and opens the login screen when tapped. The holder's root is an EmptyStateView built in code,
 * and each bind resizes it and resets its message and click handler.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.callback.AppConstants;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.EmptyStateView;

/**
 * 空白布局
 */

public class InfoFlowEmptyAdapter extends InfoFlowItem {
    private Context context;


    public InfoFlowEmptyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLoginHolder(parent, viewType);
    }

    public BaseViewHolder createLoginHolder(ViewGroup parent, int viewType) {
        // No layout is inflated: the EmptyStateView is the holder's root, and bindEmptyHolder
        // reads it back with getRootView.
        return new BaseViewHolder(new EmptyStateView(context));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int count) {
        bindEmptyHolder((BaseViewHolder) holder, position, count);
    }

    public void bindEmptyHolder(BaseViewHolder holder, int position, int count) {
        EmptyStateView emptyView = (EmptyStateView) holder.getRootView();
        // Height is the screen height minus what AppUtil.dp2px returns for 95, so the row fills
        // the screen except for that band; it is recomputed on every bind.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConstants.screenHeight - AppUtil.dp2px(context, 95.0F)));

        emptyView.showEmptyMessage(R.mipmap.draft_empty, context.getResources().getString(R.string.pai_friend_dynamic_not_loading), false);

        // The click handler is set again on each bind, and it starts the activity from the context
        // given to the constructor.
        emptyView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //触发登录
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1014, the same view type InfoFlowLoadingAdapter uses; both adapters build their
        // holder as an EmptyStateView.
        return 1014;
    }

    @Override
    public Object getEntity() {
        // This row has no backing data, so its entity is null.
        return null;
    }
}
