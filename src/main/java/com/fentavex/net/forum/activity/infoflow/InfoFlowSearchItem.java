/*
 * Puts a single search bar row into the vlayout feed. onCreateLayoutHelper gives a linear layout,
 * onCreateViewHolder inflates item_info_flow_search, and bindItem fills the hint and wires the tap
 * that starts ForumSearchActivity.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.ForumSearchActivity;
import com.fentavex.net.forum.base.adapter.BaseViewHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowSearchEntity;

/**
 * A search bar row showing the module's hint; a tap opens the search screen, as the search bars
 * of the home and forum tabs do.
 */
public class InfoFlowSearchItem extends InfoFlowItem {

    private Context context;
    private InfoFlowSearchEntity entity;

    public InfoFlowSearchItem(Context context, InfoFlowSearchEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_info_flow_search, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInPartial) {
        BaseViewHolder searchHolder = (BaseViewHolder) holder;
        // Without a hint of its own the bar shows the plain word.
        String hint = TextUtils.isEmpty(entity.getTitle()) ? context.getString(R.string.search_hint) : entity.getTitle();
        // The listener is set on rl_search, the whole bar, not only on the hint text. The Intent
        // carries no extras, so the search screen receives nothing about the hint that was shown.
        searchHolder.setText(R.id.tv_title, hint).setOnClickListener(R.id.rl_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ForumSearchActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The block is always one row; bindItem does not read its position arguments.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returned for every position; with one row it names this search bar's holder kind to the
        // delegate adapter.
        return 131;
    }

    @Override
    public Object getEntity() {
        return entity;
    }
}
