package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list of items followed by the load-more footer (view type 1203). A tap on the failed footer
 * sends retryWhat to the handler.
 */
public abstract class LoadMoreAdapter<T> extends ItemListAdapter<T> {

    private Handler handler;
    private int retryWhat;
    private int footerState = LoadMoreFooterHolder.LOADING;

    protected LoadMoreAdapter(Context context, List<T> items, Handler handler, int retryWhat) {
        super(context, items);
        this.handler = handler;
        this.retryWhat = retryWhat;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * The footer state as LoadMoreFooterHolder numbers it (1103 to 1106), for a subclass whose
     * screen numbers the states otherwise.
     */
    protected int toFooterState(int state) {
        return state;
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return LoadMoreFooterHolder.viewType(position, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LoadMoreFooterHolder.TYPE_FOOTER) {
            return new LoadMoreFooterHolder(parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            ((LoadMoreFooterHolder) holder).bind(toFooterState(footerState), handler, retryWhat);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
