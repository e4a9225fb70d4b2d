package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.Chat.GroupsPendActivity;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.entity.chat.MyGroupEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's group chats, with a load-more footer. A tap opens the group chat, or the group's
 * settings while it is refused (status 2) or under review (status 3).
 */
public class MyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Gets 1103 when the failed footer is tapped, which loads the page again.
     */
    private Handler handler;
    private List<MyGroupEntity.MyGroupList.MyGroupData> groups = new ArrayList<>();
    private int footerState = LoadMoreFooterHolder.LOADING;

    public MyGroupAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        return LoadMoreFooterHolder.viewType(position, getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LoadMoreFooterHolder.TYPE_FOOTER) {
            return new LoadMoreFooterHolder(parent);
        }
        return new GroupViewHolder(LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            ((LoadMoreFooterHolder) holder).bind(footerState, handler, 1103);
            return;
        }
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        final MyGroupEntity.MyGroupList.MyGroupData group = groups.get(position);
        ImageLoader.loadImage(context, groupHolder.cover, group.getCover());
        groupHolder.nameText.setText(group.getName());
        groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (group.getStatus() == 2 || group.getStatus() == 3) {
                    context.startActivity(new Intent(context, GroupsPendActivity.class).putExtra("groupId", group.getGid()));
                } else {
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra(ChatActivity.EXTRA_CHAT_TYPE, ChatActivity.CHATTYPE_GROUP);
                    intent.putExtra(ChatActivity.UID, group.getEid());
                    intent.putExtra(ChatActivity.USERNAME, group.getName());
                    intent.putExtra(ChatActivity.ToHeadImageName, group.getCover());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size() + 1;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setList(List<MyGroupEntity.MyGroupList.MyGroupData> list) {
        groups.clear();
        appendList(list);
    }

    public void appendList(List<MyGroupEntity.MyGroupList.MyGroupData> list) {
        groups.addAll(list);
        notifyDataSetChanged();
    }

    public List<MyGroupEntity.MyGroupList.MyGroupData> getDataList() {
        return groups;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    static class GroupViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        TextView nameText;

        GroupViewHolder(View itemView) {
            super(itemView);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
