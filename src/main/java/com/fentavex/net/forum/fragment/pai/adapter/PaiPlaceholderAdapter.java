/*
 * Fills a list with 40 fixed rows, each labelled item followed by its position, using the
 * friend-dynamics row layout.
 */
package com.fentavex.net.forum.fragment.pai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;

/**
 * 占位Adapter
 */
public class PaiPlaceholderAdapter extends RecyclerView.Adapter {

    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the first parent seen and reused for later inflations.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_friend_dynamic, parent, false);
        return new PlaceholderHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PlaceholderHolder) holder).textView.setText("item " + position);
    }

    @Override
    public int getItemCount() {
        // A fixed count that does not depend on any data.
        return 40;
    }

    class PlaceholderHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public PlaceholderHolder(View itemView) {
            super(itemView);
            // The row layout must contain a tv_item text view, which onBindViewHolder writes to.
            textView = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }
}
