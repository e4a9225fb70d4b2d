package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A list of items, each shown in a row of one layout; the subclass binds a row to its item.
 */
public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> items;

    protected ItemListAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract int getItemLayout();

    protected abstract void bindItem(View row, T item, int position);

    /**
     * Shows list instead of the items; null leaves none.
     */
    protected void replaceItems(List<T> list) {
        items.clear();
        appendItems(list);
    }

    protected void appendItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(getItemLayout(), parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder.itemView, items.get(position), position);
    }
}
