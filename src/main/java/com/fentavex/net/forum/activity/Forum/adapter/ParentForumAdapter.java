package com.fentavex.net.forum.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.TextListAdapter;
import com.fentavex.net.forum.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The top-level forums in the left column, the selected one in the main colour on white. A tap
 * sends what 0 (EVENT_CLICK_PARENT_FORUM) with the position in arg1 to the screen's handler,
 * which selects it and shows its sub-forums.
 */
public class ParentForumAdapter extends TextListAdapter<ResultAllForumEntity.DataEntity.ForumsEntity> {

    public ParentForumAdapter(Context context, final Handler handler) {
        super(context, new ArrayList<ResultAllForumEntity.DataEntity.ForumsEntity>());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Message msg = Message.obtain(handler, 0);
                msg.arg1 = position;
                msg.sendToTarget();
            }
        });
    }

    /**
     * Appends to the rows; clear first to replace them.
     */
    public void addData(List<ResultAllForumEntity.DataEntity.ForumsEntity> forums) {
        items.addAll(forums);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    protected TextView createTextView(ViewGroup parent) {
        return (TextView) LayoutInflater.from(context).inflate(R.layout.item_parent_forum, parent, false);
    }

    @Override
    protected void bindText(TextView view, ResultAllForumEntity.DataEntity.ForumsEntity forum) {
        view.setText(forum.getName());
        boolean selected = forum.isIsSelected();
        view.setTextColor(ContextCompat.getColor(context, selected ? R.color.color_main : R.color.color_666666));
        view.setBackgroundColor(selected ? 0xFFFFFFFF : 0xFFF5F5F5);
    }
}
