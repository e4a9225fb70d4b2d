/*
 * Gives TextListAdapter one row per classification, inflated from the shared text-row layout and
 * labelled with the classification's name. SortTypeClickListener is only the base click listener
 * under this adapter's name, with no methods of its own.
 */
package com.fentavex.net.forum.activity.Forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.TextListAdapter;
import com.fentavex.net.forum.entity.forum.SortTypeEntity;

import java.util.List;

/**
 * The classifications a forum offers for a new thread, one text row each.
 */
public class SortTypeAdapter extends TextListAdapter<SortTypeEntity> {

    public interface SortTypeClickListener extends TextListAdapter.OnItemClickListener {
    }

    public SortTypeAdapter(Context context, List<SortTypeEntity> sortTypes) {
        super(context, sortTypes);
    }

    @Override
    protected TextView createTextView(ViewGroup parent) {
        // Inflating against the parent without attaching gives the row the parent's layout
        // parameters and leaves attaching to the list.
        return (TextView) LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
    }

    @Override
    protected void bindText(TextView view, SortTypeEntity sortType) {
        view.setText(sortType.getName());
    }
}
