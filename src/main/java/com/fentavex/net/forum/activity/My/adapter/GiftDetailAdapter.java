/*
 * Binds each received-gift record into an avatar row that shows the sender, the gift text and the
 * time. Paging and the retry footer come from LoadMoreAdapter, which receives the handler and
 * 1103.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.adapter.LoadMoreAdapter;
import com.fentavex.net.forum.activity.adapter.RowBinder;
import com.fentavex.net.forum.entity.wallet.MyGiftDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts the user got: who sent which gift and when, with a load-more footer whose retry
 * sends 1103.
 */
public class GiftDetailAdapter extends LoadMoreAdapter<MyGiftDetailEntity.MyGiftDetailData> {

    public GiftDetailAdapter(Context context, Handler handler) {
        // The list starts empty and is filled through the base class as pages arrive.
        super(context, new ArrayList<MyGiftDetailEntity.MyGiftDetailData>(), handler, 1103);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_avatar_row;
    }

    @Override
    protected void bindItem(View row, MyGiftDetailEntity.MyGiftDetailData gift, int position) {
        RowBinder.bindPerson(row, gift.getAvatar(), gift.getUser_name());
        // For example, a gift named "rose" with num 3 is shown as "rose x3".
        RowBinder.setText(row, R.id.tv_content, gift.getGift_name() + " x" + gift.getNum());
        RowBinder.setText(row, R.id.tv_time, gift.getTime());
    }
}
