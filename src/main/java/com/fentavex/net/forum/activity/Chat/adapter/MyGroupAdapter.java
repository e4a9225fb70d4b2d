/*
 * Lists the user's groups on top of LoadMoreAdapter, which owns the data list, paging and footer.
 * setList and appendList forward to its setData and addData, and getDataList exposes its data.
 * Each row shows the group's cover and name through RowBinder. A tap chooses between the
 * pending-group screen and the group chat by the group's status.
 */
package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.Chat.GroupsPendActivity;
import com.fentavex.net.forum.activity.adapter.LoadMoreAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's group chats, with a load-more footer whose retry sends 1103. A tap opens the group
 * chat, or the group's settings while it is refused (status 2) or under review (status 3).
 */
public class MyGroupAdapter extends LoadMoreAdapter<MyGroupEntity.MyGroupList.MyGroupData> {

    public MyGroupAdapter(Context context, Handler handler) {
        // Starts empty. The handler and code 1103 are handed to LoadMoreAdapter.
        super(context, new ArrayList<MyGroupEntity.MyGroupList.MyGroupData>(), handler, 1103);
    }

    public void setList(List<MyGroupEntity.MyGroupList.MyGroupData> list) {
        setData(list);
    }

    public void appendList(List<MyGroupEntity.MyGroupList.MyGroupData> list) {
        addData(list);
    }

    public List<MyGroupEntity.MyGroupList.MyGroupData> getDataList() {
        // The base's own list, not a copy.
        return data;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_avatar_row;
    }

    @Override
    protected void bindItem(View row, final MyGroupEntity.MyGroupList.MyGroupData group, int position) {
        RowBinder.bindPerson(row, group.getCover(), group.getName());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Statuses 2 and 3 open GroupsPendActivity keyed by gid; every other status opens
                // the chat.
                if (group.getStatus() == 2 || group.getStatus() == 3) {
                    intent = new Intent(context, GroupsPendActivity.class).putExtra("groupId", group.getGid());
                } else {
                    intent = new Intent(context, ChatActivity.class);
                    intent.putExtra(ChatActivity.EXTRA_CHAT_TYPE, ChatActivity.CHATTYPE_GROUP);
                    // The chat is opened by getEid, not getGid; gid is used only for the pending
                    // screen.
                    intent.putExtra(ChatActivity.UID, group.getEid());
                    intent.putExtra(ChatActivity.USERNAME, group.getName());
                    // The cover doubles as the chat's header image for the other side.
                    intent.putExtra(ChatActivity.ToHeadImageName, group.getCover());
                }
                context.startActivity(intent);
            }
        });
    }
}
