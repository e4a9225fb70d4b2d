package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.chat.ChatRecentlyEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Carries the chats picked on one screen back to the screen that opened it, as an intent extra.
 */
public class ChatRecentlysEntity implements Serializable {

    private List<ChatRecentlyEntity> list;

    public ChatRecentlysEntity(List<ChatRecentlyEntity> list) {
        this.list = list;
    }

    public List<ChatRecentlyEntity> getList() {
        return list;
    }
}
