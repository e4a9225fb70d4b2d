package com.fentavex.net.forum.wedgit.adapter;

import android.content.Context;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.IconTextAdapter;
import com.fentavex.net.forum.entity.chat.ChatRecentlyEntity;

/**
 * The chats a share goes to, when there are several: avatar and name of each.
 */
public class ShareChatAdapter extends IconTextAdapter<ChatRecentlyEntity> {

    public ShareChatAdapter(Context context) {
        super(context, R.layout.item_share_chat);
    }

    @Override
    protected String iconOf(ChatRecentlyEntity chat) {
        return chat.getUserAvatar();
    }

    @Override
    protected CharSequence textOf(ChatRecentlyEntity chat) {
        return chat.getUserName();
    }

    /**
     * The recipients are only shown; the dialog sends to all of them.
     */
    @Override
    protected void onItemClick(ChatRecentlyEntity chat) {
    }
}
