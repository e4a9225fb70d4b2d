/*
 * Shows one TextView a row, made and filled by the subclass, and reports taps to a listener that
 * may be set or replaced at any time. items is kept as the caller's own list: after changing it,
 * the caller calls refresh to redraw.
 */
package com.fentavex.net.forum.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A list whose rows are single texts, one an item; a tap hands the row's view and position to
 * the click listener set at that time.
 */
public abstract class TextListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context context;
    protected List<T> items;
    private OnItemClickListener itemClickListener;

    public TextListAdapter(Context context, List<T> items) {
        this.context = context;
        // Not copied; a null list shows no rows.
        this.items = items;
    }

    protected abstract TextView createTextView(ViewGroup parent);

    protected abstract void bindText(TextView view, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(createTextView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindText((TextView) holder.itemView, items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The listener and the position are read at tap time, so a later
                    // setOnItemClickListener also reaches rows already bound, and the position
                    // follows inserts or removals made since the bind.
                    itemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
