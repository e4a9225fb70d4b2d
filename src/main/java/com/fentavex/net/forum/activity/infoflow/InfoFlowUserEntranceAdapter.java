/*
 * Adds one feed row with an optional title bar above a nested vertical RecyclerView of entrance
 * items. It extends DelegateAdapter.Adapter directly, so binding goes through onBindViewHolder.
 * Each holder builds its inner list once, with the shared RecycledViewPool and a new
 * UserEntranceItemAdapter. Each bind only toggles the title and hands the entity's items to that
 * inner adapter.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.adapter.UserEntranceItemAdapter;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowUserSettingEntity;
import com.fentavex.net.forum.wedgit.CustomRecyclerView;

public class InfoFlowUserEntranceAdapter extends DelegateAdapter.Adapter {

    private Context context8;
    private LayoutInflater inflater;
    /**
     * Created once in the constructor and returned by every onCreateLayoutHelper call.
     */
    private LayoutHelper layoutHelper;
    /**
     * Fixed at 1 by the constructor, and getItemCount returns it.
     */
    private int itemCount;
    private InfoFlowUserSettingEntity entity;
    /**
     * Supplied by the caller and set on each nested list, so nested lists given the same pool can
     * reuse one another's item views.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public InfoFlowUserEntranceAdapter(Context context, InfoFlowUserSettingEntity entity, RecyclerView.RecycledViewPool recycledViewPool) {
        this.context8 = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.recycledViewPool = recycledViewPool;
        this.itemCount = 1;
        this.entity = entity;
        this.inflater = LayoutInflater.from(context8);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEntranceHolder(parent, viewType);
    }

    public EntranceViewHolder createEntranceHolder(ViewGroup parent, int viewType) {
        return new EntranceViewHolder(inflater.inflate(R.layout.item_info_flow_user_entrance, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEntranceHolder((EntranceViewHolder) holder, position);
    }

    public void bindEntranceHolder(EntranceViewHolder holder, int position) {
        // The title bar shows only when show_title is exactly 1; any other value hides it with
        // GONE.
        if (entity.getShow_title() == 1) {
            //显示顶部标题
            holder.topLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());
        } else {
            holder.topLayout.setVisibility(View.GONE);
        }
        // The inner adapter was created with the holder, so a rebind only replaces its data
        // instead of building a new adapter.
        holder.innerAdapter.setData(entity.getItems());
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Constant view type 208 for this single row.
        return 208;
    }

    class EntranceViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topLayout;
        TextView titleView;
        CustomRecyclerView recyclerView;
        UserEntranceItemAdapter innerAdapter;
        public EntranceViewHolder(View itemView) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            recyclerView = (CustomRecyclerView) itemView.findViewById(R.id.recyclerView);
            recyclerView.setRecycledViewPool(recycledViewPool);
            // A LinearLayoutManager built with only a context lays its items out vertically.
            recyclerView.setLayoutManager(new LinearLayoutManager(context8));
            //设置适配器
            innerAdapter = new UserEntranceItemAdapter(context8);
            recyclerView.setAdapter(innerAdapter);
        }
    }
}
