package com.fentavex.net.forum.activity.Pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.PersonHomeActivity;
import com.fentavex.net.forum.activity.adapter.LoadMoreAdapter;
import com.fentavex.net.forum.activity.adapter.LoadMoreFooterHolder;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.pai.PaiParticipateActivityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The users who liked a pai or a thread, each with whether the user follows them, and a footer
 * in states 5 (loading), 7 (no more) or 8 (failed; its retry sends 1204). A tap opens the
 * person's home page, which reports a follow back through updateFollowState.
 */
public class PaiParticipateAdapter extends LoadMoreAdapter<PaiParticipateActivityEntity.DataEntity> {

    /**
     * type is the kind of list the screen shows; nothing here depends on it.
     */
    public PaiParticipateAdapter(Context context, Handler handler, int type) {
        super(context, new ArrayList<PaiParticipateActivityEntity.DataEntity>(), handler, 1204);
        setFooterState(5);
    }

    /**
     * The user at position is now followed (followType 1) or not (0).
     */
    public void updateFollowState(int position, int followType) {
        if (position >= 0 && position < data.size()) {
            data.get(position).setIs_followed(followType);
            notifyItemChanged(position);
        }
    }

    @Override
    protected int toFooterHolderState(int state) {
        return state - 5 + LoadMoreFooterHolder.LOADING;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_follows_detail;
    }

    @Override
    protected void bindItem(View row, final PaiParticipateActivityEntity.DataEntity user, final int position) {
        RowBinder.showImage(row, R.id.img_head, user.getUser_icon());
        RowBinder.setText(row, R.id.tv_username, user.getUser_name());
        row.findViewById(R.id.follow_participate).setContentDescription(user.getIs_followed() == 1 ? "聊天" : "关注");
        row.findViewById(R.id.follow_participate).setBackgroundResource(
                user.getIs_followed() == 1 ? R.drawable.selector_btn_chat : R.drawable.selector_bg_follow);
        row.setOnClickListener(new View.OnClickListener() {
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
}
