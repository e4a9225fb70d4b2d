package com.fentavex.net.forum.activity.My.adapter;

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
import com.fentavex.net.forum.entity.my.MyLikeEntity;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.List;

/**
 * The likes of a user, from the screen's own list, with a load-more footer. A tap opens the
 * person's home page.
 */
public class MyLikeStrangerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MyLikeEntity.MyLikeData> likes;
    /**
     * Gets 1103 when the failed footer is tapped, which loads the page again.
     */
    private Handler handler;
    private int footerState = LoadMoreFooterHolder.LOADING;

    public MyLikeStrangerAdapter(Context context, List<MyLikeEntity.MyLikeData> likes, Handler handler) {
        this.context = context;
        this.likes = likes;
        this.handler = handler;
    }

    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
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
        return new LikeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            ((LoadMoreFooterHolder) holder).bind(footerState, handler, 1103);
            return;
        }
        LikeViewHolder likeHolder = (LikeViewHolder) holder;
        MyLikeEntity.MyLikeData like = likes.get(position);
        ImageLoader.loadImage(context, likeHolder.avatar, like.getAvatar());
        likeHolder.nameText.setText(like.getUser_name());
        likeHolder.timeText.setText(like.getTime());
        likeHolder.itemView.setOnClickListener(new PersonHomeClickListener(context, like.getUser_id()));
    }

    @Override
    public int getItemCount() {
        return likes.size() + 1;
    }

    static class LikeViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText, timeText;

        LikeViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
