/*
 * Lists group notices, each showing time, group cover and name, content, and a bottom line whose
 * colour can come from the notice. The footer uses only two states, LOADING while more may come
 * and NO_MORE, both set through setHasMore. Taps go to an optional OnItemClickListener.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.LoadMoreAdapter;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.chat.GroupInformData;

import java.util.ArrayList;
import java.util.List;

/**
 * The group notices, then a footer that spins while more pages may come. A tap hands the notice
 * to the listener.
 */
public class GroupInformAdapter extends LoadMoreAdapter<GroupInformData> {

    private OnItemClickListener onItemClickListener;

    public GroupInformAdapter(Context context) {
        // Passes no handler and message 0 to LoadMoreAdapter.
        super(context, new ArrayList<GroupInformData>(), null, 0);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<GroupInformData> getData() {
        // Returns the adapter's own list, so changes made by the caller alter what the adapter
        // holds.
        return data;
    }

    public void setHasMore(boolean hasMore) {
        setFooterState(hasMore ? LoadMoreFooterHolder.LOADING : LoadMoreFooterHolder.NO_MORE);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_group_inform;
    }

    @Override
    protected void bindItem(View row, final GroupInformData inform, int position) {
        RowBinder.setText(row, R.id.tv_time, inform.getTime());
        // A notice without a group leaves the cover and name views as they were.
        if (inform.getGroup() != null) {
            RowBinder.bindPerson(row, inform.getGroup().getCover(), inform.getGroup().getName());
        }
        RowBinder.setText(row, R.id.tv_content, inform.getContent());
        TextView bottomText = (TextView) row.findViewById(R.id.tv_bottom);
        // The layout's own text colours are stored on the view, under tv_bottom's id, at first
        // bind before any notice colour is applied. This lets a recycled row be reset.
        ColorStateList defaultBottomColors = (ColorStateList) bottomText.getTag(R.id.tv_bottom);
        if (defaultBottomColors == null) {
            defaultBottomColors = bottomText.getTextColors();
            bottomText.setTag(R.id.tv_bottom, defaultBottomColors);
        }
        bottomText.setText(inform.getBottom());
        if (!TextUtils.isEmpty(inform.getBottom_color())) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            bottomText.setTextColor(Color.parseColor(inform.getBottom_color()));
        } else {
            // Restores the saved colours, so a row reused from a coloured notice does not keep
            // that colour.
            bottomText.setTextColor(defaultBottomColors);
        }
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(inform);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(GroupInformData data);
    }
}
