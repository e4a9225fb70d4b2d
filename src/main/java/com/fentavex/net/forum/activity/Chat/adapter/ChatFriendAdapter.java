package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.LoadMoreAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.chat.ChatFriendEntity;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;

import java.util.List;

/**
 * The love notices: who liked the user, with a load-more footer whose retry sends 1103. The list
 * is the screen's own; it changes it and calls notifyDataSetChanged.
 */
public class ChatFriendAdapter extends LoadMoreAdapter<ChatFriendEntity.ChatFriendData> {

    public ChatFriendAdapter(Context context, List<ChatFriendEntity.ChatFriendData> friends, Handler handler) {
        super(context, friends, handler, 1103);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_avatar_row;
    }

    @Override
    protected void bindItem(View row, ChatFriendEntity.ChatFriendData friend, int position) {
        RowBinder.bindPerson(row, friend.getAvatar(), friend.getUser_name());
        RowBinder.setText(row, R.id.tv_content, friend.getContent());
        RowBinder.setText(row, R.id.tv_time, friend.getTime());
        row.setOnClickListener(new PersonHomeClickListener(context, friend.getUser_id()));
    }
}
