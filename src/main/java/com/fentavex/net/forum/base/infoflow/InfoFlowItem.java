/*
 * Base for the flow's child adapters. The plain bind does nothing, so binding goes through the
 * offset variant, which passes the overall position to bindItem as its type argument.
 */
package com.fentavex.net.forum.base.infoflow;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

/**
 * 信息流Item适配器
 * 主要更改和重写为  VlayoutManager 里面的Adapter
 */

public abstract class InfoFlowItem<VH extends RecyclerView.ViewHolder, T> extends DelegateAdapter.Adapter<VH> {

    @Override
    public void onBindViewHolder(VH holder, int position) {
    }

    public abstract void bindItem(VH holder, final int position, int type);

    @Override
    protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        bindItem(holder, position,offsetTotal);
    }
    public abstract T getEntity();
}
