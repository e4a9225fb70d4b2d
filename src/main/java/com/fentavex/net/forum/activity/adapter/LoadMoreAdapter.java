package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavex.net.forum.base.adapter.FooterAdapter;

import java.util.List;

/**
 * A FooterAdapter whose items are each shown in a row of one layout, and whose screen sets the
 * footer states as LoadMoreFooterHolder numbers them (1103 to 1106) unless toFooterHolderState
 * says otherwise.
 */
public abstract class LoadMoreAdapter<T> extends FooterAdapter<T> {

    protected LoadMoreAdapter(Context context, List<T> items, Handler handler, int retryWhat) {
        super(context, items, handler, retryWhat);
        setFooterState(LoadMoreFooterHolder.LOADING);
    }

    protected abstract int getItemLayout();

    protected abstract void bindItem(View row, T item, int position);

    @Override
    protected int toFooterHolderState(int state) {
        return state;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(getItemLayout(), parent, false)) {
        };
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder.itemView, data.get(position), position);
    }
}
