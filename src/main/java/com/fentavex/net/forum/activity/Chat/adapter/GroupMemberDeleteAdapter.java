package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;

/**
 * Group members to pick for removal, picked as contacts are picked for adding.
 */
public class GroupMemberDeleteAdapter extends GroupMemberAddAdapter {

    public GroupMemberDeleteAdapter(Context context) {
        super(context);
    }
}
