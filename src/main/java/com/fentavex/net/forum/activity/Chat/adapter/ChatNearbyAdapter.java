/*
 * Lists nearby users, each row showing avatar, name, signature and distance, and a tap opens the
 * user's home page. The list starts empty and grows through addAll. Footer states use this class's
 * own numbering from 5 to 8, which toFooterHolderState maps onto LoadMoreFooterHolder's states.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.LoadMoreAdapter;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.chat.NearbyEntity;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The people nearby, with a load-more footer in states 5 (loading), 6 (load more), 7 (no more)
 * or 8 (failed; its retry sends 1204).
 */
public class ChatNearbyAdapter extends LoadMoreAdapter<NearbyEntity.DataEntity> {

    public ChatNearbyAdapter(Context context, Handler handler) {
        super(context, new ArrayList<NearbyEntity.DataEntity>(), handler, 1204);
        // Starts in state 5 so that the footer shows loading before the first page arrives.
        setFooterState(5);
    }

    public void addAll(List<NearbyEntity.DataEntity> list) {
        addData(list);
    }

    @Override
    protected int toFooterHolderState(int state) {
        // Shifts the states so that 5 lands on LoadMoreFooterHolder.LOADING and 6, 7 and 8 land on
        // the values that follow it. For example, 7 becomes LOADING + 2.
        return state - 5 + LoadMoreFooterHolder.LOADING;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_avatar_row;
    }

    @Override
    protected void bindItem(View row, NearbyEntity.DataEntity user, int position) {
        RowBinder.bindPerson(row, user.getAvatar(), user.getUser_name());
        RowBinder.setText(row, R.id.tv_content, user.getSign());
        // The distance goes into the time slot of the shared item_avatar_row layout.
        RowBinder.setText(row, R.id.tv_time, user.getDistance());
        row.setOnClickListener(new PersonHomeClickListener(context, user.getUser_id()));
    }
}
