package com.fentavex.net.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.adapter.FooterAdapter;
import com.fentavex.net.forum.entity.forum.RankDetailEntity;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;

/**
 * The reward ranking below its first three (which the screen shows in its header): place from 4
 * on, avatar, name and amount; a tap opens the user's home page. The footer counts 1 loading and
 * 2 no more.
 */
public class RankAdapter extends FooterAdapter<RankDetailEntity> {

    /**
     * Places 1 to 3 are in the screen's header.
     */
    private static final int FIRST_PLACE = 4;

    public RankAdapter(Context context) {
        super(context, new ArrayList<RankDetailEntity>(), null, 0);
    }


    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new RankViewHolder(inflater.inflate(R.layout.item_rank, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        RankDetailEntity rank = data.get(position);
        ((RankViewHolder) holder).bind(context, position + FIRST_PLACE, rank.getAvatar(), rank.getUsername(), rank.getAmount(), rank.getUid());
    }

    /**
     * A ranking row: place, avatar, name and amount; a tap opens the user's home page.
     */
    public static class RankViewHolder extends RecyclerView.ViewHolder {
        TextView place;
        SimpleDraweeView avatar;
        TextView name;
        TextView amount;

        public RankViewHolder(View itemView) {
            super(itemView);
            place = (TextView) itemView.findViewById(R.id.tv_num);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            amount = (TextView) itemView.findViewById(R.id.tv_count);
        }

        public void bind(Context context, int rank, String avatarUrl, String userName, String count, int uid) {
            place.setText(String.valueOf(rank));
            ImageLoader.loadAvatar(context, avatar, avatarUrl);
            name.setText(userName);
            amount.setText(count);
            itemView.setOnClickListener(new PersonHomeClickListener(context, uid));
        }
    }
}
