/*
 * Shows a list of items as cells inflated from a layout given by the subclass, which supplies each
 * item's picture URL, its text and the action for a tap. setData replaces the list and redraws.
 * Binding loads the picture, sets the text and sets a new click listener tied to that row's item.
 */
package com.fentavex.net.forum.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of cells that each show a picture (sdv_icon) and a text (tv_title) of an item; a tap on
 * a cell hands its item to onItemClick.
 */
public abstract class IconTextAdapter<T> extends RecyclerView.Adapter<IconTextAdapter.IconTextHolder> {

    protected Context context;
    protected List<T> items = new ArrayList<>();
    /**
     * Must contain the sdv_icon and tv_title views that IconTextHolder looks up.
     */
    private int layoutId;

    public IconTextAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract String iconOf(T item);

    protected abstract CharSequence textOf(T item);

    protected abstract void onItemClick(T item);

    public void setData(List<? extends T> list) {
        items.clear();
        // A null list leaves the adapter empty; elements are copied, so later changes to the given
        // list don't show until setData runs again.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public IconTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconTextHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(IconTextHolder holder, int position) {
        final T item = items.get(position);
        ImageLoader.loadImage(context, holder.icon, iconOf(item));
        holder.text.setText(textOf(item));
        // Set anew on each bind, so a recycled cell hands over the item it now shows, not its
        // former one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class IconTextHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView icon;
        public TextView text;

        public IconTextHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.sdv_icon);
            text = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
