/*
 * Gives TextListAdapter one inflated text row per option and labels it with the option's content.
 * MultiLevelClickListener is just the base click listener under this adapter's name and adds no
 * methods.
 */
package com.fentavex.net.forum.activity.Forum.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.TextListAdapter;
import com.fentavex.net.forum.entity.forum.MultiLevelEntity;

import java.util.List;

/**
 * The options of a single-choice classification field, one text row each.
 */
public class MultiLevelAdapter extends TextListAdapter<MultiLevelEntity> {

    public interface MultiLevelClickListener extends TextListAdapter.OnItemClickListener {
    }

    public MultiLevelAdapter(Context context, List<MultiLevelEntity> options) {
        super(context, options);
    }

    @Override
    protected TextView createTextView(ViewGroup parent) {
        // The parent is passed only for its layout parameters; with attachToRoot false, the
        // returned view is left for the list to attach.
        return (TextView) LayoutInflater.from(context).inflate(R.layout.item_text_row, parent, false);
    }

    @Override
    protected void bindText(TextView view, MultiLevelEntity option) {
        view.setText(option.getContent());
    }
}
