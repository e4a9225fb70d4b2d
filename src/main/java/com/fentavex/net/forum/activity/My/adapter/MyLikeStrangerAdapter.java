package com.fentavex.net.forum.activity.My.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.LoadMoreAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.my.MyLikeEntity;
import com.fentavex.net.forum.fragment.pai.listener.PersonHomeClickListener;

import java.util.List;

/**
 * The likes of a user, from the screen's own list, with a load-more footer whose retry sends
 * 1103. A tap opens the person's home page.
 */
public class MyLikeStrangerAdapter extends LoadMoreAdapter<MyLikeEntity.MyLikeData> {

    public MyLikeStrangerAdapter(Context context, List<MyLikeEntity.MyLikeData> likes, Handler handler) {
        super(context, likes, handler, 1103);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_avatar_row;
    }

    @Override
    protected void bindItem(View row, MyLikeEntity.MyLikeData like, int position) {
        RowBinder.bindPerson(row, like.getAvatar(), like.getUser_name());
        RowBinder.setText(row, R.id.tv_time, like.getTime());
        row.setOnClickListener(new PersonHomeClickListener(context, like.getUser_id()));
    }
}
