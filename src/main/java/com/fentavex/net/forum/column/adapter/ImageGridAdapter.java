/*
 * Feeds an emoji GridView, making square ImageView cells whose size comes from the width given at
 * construction, and reusing recycled cells.
 */
package com.fentavex.net.forum.column.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fentavex.net.forum.emoji.entity.EmojiEntity;

import java.util.List;

/**
 * Cells of an emoji grid of seven columns: each cell the emoji's picture, square, a seventh of
 * the given width.
 */
public class ImageGridAdapter extends BaseAdapter {

    private static final int COLUMNS = 7;
    private Context context;
    private List<EmojiEntity> emojis;
    private int cellSize;

    public ImageGridAdapter(Context context, List<EmojiEntity> emojis, int width) {
        this.context = context;
        this.emojis = emojis;
        // Integer division: a width of 700 gives 100-pixel cells; 703 gives 100 too, and the rest
        // goes unused.
        this.cellSize = width / COLUMNS;
    }

    @Override
    public int getCount() {
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView cell = (ImageView) convertView;
        // Size, scale and padding are set only on a new cell; a recycled one keeps them and only
        // its picture changes.
        if (cell == null) {
            cell = new ImageView(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            cell.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // A fifth of the cell on each side: 20 pixels of a 100-pixel cell, leaving 60 for the
            // picture.
            int padding = cellSize / 5;
            cell.setPadding(padding, padding, padding, padding);
        }
        cell.setImageResource(emojis.get(position).getResId());
        return cell;
    }
}
