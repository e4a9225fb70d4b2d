package com.fentavex.net.forum.activity.Chat.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.entity.chat.ChatFriendEntity;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.List;

/**
 * The love notices: who liked the user, with a load-more footer. The list is the screen's own;
 * it changes it and calls notifyDataSetChanged.
 */
public class ChatFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ChatFriendEntity.ChatFriendData> friends;
    /**
     * Gets 1103 when the failed footer is tapped, which loads the next page again.
     */
    private Handler handler;
    private int footerState = LoadMoreFooterHolder.LOADING;

    public ChatFriendAdapter(Context context, List<ChatFriendEntity.ChatFriendData> friends, Handler handler) {
        this.context = context;
        this.friends = friends;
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
        return new FriendViewHolder(LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            ((LoadMoreFooterHolder) holder).bind(footerState, handler, 1103);
            return;
        }
        FriendViewHolder friendHolder = (FriendViewHolder) holder;
        ChatFriendEntity.ChatFriendData friend = friends.get(position);
        ImageLoader.loadImage(context, friendHolder.avatar, friend.getAvatar());
        friendHolder.nameText.setText(friend.getUser_name());
        friendHolder.contentText.setText(friend.getContent());
        friendHolder.timeText.setText(friend.getTime());
        friendHolder.itemView.setOnClickListener(new PersonHomeClickListener(context, friend.getUser_id()));
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer.
        return friends.size() + 1;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    static class FriendViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText, contentText, timeText;

        FriendViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
