package com.fentavex.net.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.base.adapter.FooterAdapter;
import com.fentavex.net.forum.entity.pai.Pai24hActiveEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;

/**
 * The most active users of the last 24 hours: avatar, name, activity and whether one follows
 * them. A tap opens the user's home page, which posts a follow made there back (ActiveListFollowEvent) with
 * the row's position. The footer counts 5 loading, 6 more to load, 7 no more, 8 failed; a tap on
 * the failed footer sends 1204 to the screen's handler.
 */
public class Pai24hActiveAdapter extends FooterAdapter<Pai24hActiveEntity.DataEntity> {

    public Pai24hActiveAdapter(Context context, Handler handler) {
        super(context, new ArrayList<Pai24hActiveEntity.DataEntity>(), handler, 1204);
    }

    /**
     * The extra that tells the home page which list it was opened from.
     */
    protected String sourceExtra() {
        return "enter_from_24_active";
    }

    @Override
    protected int toFooterHolderState(int state) {
        // 5..8 are LoadMoreFooterHolder's LOADING..FAILED.
        return state + 1098;
    }


    public void updateItem(int position, int followType) {
        if (position >= 0 && position < data.size()) {
            data.get(position).setIs_followed(followType);
            notifyItemChanged(position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new ActiveUserHolder(inflater.inflate(R.layout.item_active_user, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, final int position) {
        ActiveUserHolder userHolder = (ActiveUserHolder) holder;
        final Pai24hActiveEntity.DataEntity user = data.get(position);
        ImageLoader.loadAvatar(context, userHolder.avatar, user.getAvatar());
        userHolder.name.setText(user.getUsername());
        userHolder.active.setText(user.getActive());
        userHolder.follow.setText(user.getIs_followed() == 1 ? R.string.user_followed : R.string.user_follow);
        userHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra(PersonHomeActivity.USER_ID, "" + user.getUser_id());
                intent.putExtra(sourceExtra(), true);
                intent.putExtra("active_position", position);
                context.startActivity(intent);
            }
        });
    }

    static class ActiveUserHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView name;
        TextView active;
        TextView follow;

        ActiveUserHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            active = (TextView) itemView.findViewById(R.id.tv_desc);
            follow = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }
}
