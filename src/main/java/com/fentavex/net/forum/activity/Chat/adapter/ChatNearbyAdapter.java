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
import com.fentavex.net.forum.entity.chat.NearbyEntity;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The people nearby, with a load-more footer. Footer states run from 5 to 8: 5 loading, 6 load
 * more, 7 no more, 8 failed.
 */
public class ChatNearbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Gets 1204 when the failed footer is tapped, which locates and loads again.
     */
    private Handler handler;
    private List<NearbyEntity.DataEntity> users = new ArrayList<>();
    private int footerState = 5;

    public ChatNearbyAdapter(Context context, Handler handler) {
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
        return new NearbyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            // 5 to 8 stand for 1103 to 1106.
            ((LoadMoreFooterHolder) holder).bind(footerState - 5 + LoadMoreFooterHolder.LOADING, handler, 1204);
            return;
        }
        NearbyViewHolder nearbyHolder = (NearbyViewHolder) holder;
        NearbyEntity.DataEntity user = users.get(position);
        ImageLoader.loadImage(context, nearbyHolder.avatar, user.getAvatar());
        nearbyHolder.nameText.setText(user.getUser_name());
        nearbyHolder.signText.setText(user.getSign());
        nearbyHolder.distanceText.setText(user.getDistance());
        nearbyHolder.itemView.setOnClickListener(new PersonHomeClickListener(context, user.getUser_id()));
    }

    @Override
    public int getItemCount() {
        return users.size() + 1;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public void addAll(List<NearbyEntity.DataEntity> list) {
        users.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    static class NearbyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText, signText, distanceText;

        NearbyViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            signText = (TextView) itemView.findViewById(R.id.tv_content);
            distanceText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
