package com.fentavex.net.forum.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.entity.pai.PaiParticipateActivityEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who liked a pai or a thread, each with whether the user follows them, and a footer
 * in states 5 (loading), 7 (no more) or 8 (failed). A tap opens the person's home page, which
 * reports a follow back through updatePaging.
 */
public class PaiParticipateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Gets 1204 when the failed footer is tapped, which loads the page again.
     */
    private Handler handler;
    private List<PaiParticipateActivityEntity.DataEntity> users = new ArrayList<>();
    private int footerState = 5;

    /**
     * type is the kind of list the screen shows; nothing here depends on it.
     */
    public PaiParticipateAdapter(Context context, Handler handler, int type) {
        this.context = context;
        this.handler = handler;
    }

    public void addData(List<PaiParticipateActivityEntity.DataEntity> list) {
        users.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * The user at position is now followed (followType 1) or not (0).
     */
    public void updatePaging(int position, int followType) {
        if (position >= 0 && position < users.size()) {
            users.get(position).setIs_followed(followType);
            notifyItemChanged(position);
        }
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
        return new UserViewHolder(LayoutInflater.from(context).inflate(R.layout.item_follows_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            // 5 stands for 1103, 7 for 1105 and 8 for 1106.
            ((LoadMoreFooterHolder) holder).bind(footerState - 5 + LoadMoreFooterHolder.LOADING, handler, 1204);
            return;
        }
        UserViewHolder userHolder = (UserViewHolder) holder;
        final PaiParticipateActivityEntity.DataEntity user = users.get(position);
        ImageLoader.loadImage(context, userHolder.avatar, user.getUser_icon());
        userHolder.nameText.setText(user.getUser_name());
        userHolder.followView.setBackgroundResource(user.getIs_followed() == 1 ? R.drawable.selector_btn_chat : R.drawable.selector_bg_follow);
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + user.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_zan_active", true);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size() + 1;
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        ImageView followView;

        UserViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
            nameText = (TextView) itemView.findViewById(R.id.tv_username);
            followView = (ImageView) itemView.findViewById(R.id.follow_participate);
        }
    }
}
