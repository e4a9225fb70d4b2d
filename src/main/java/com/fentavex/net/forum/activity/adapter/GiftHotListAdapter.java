/*
 * Shows the gifts a user received as a row of cells, each with the gift's cover picture and its
 * count, drawn from a list the adapter owns.
 */
package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.gift.GiftDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts a user got, in a row: each gift's picture and how many.
 */
public class GiftHotListAdapter extends ItemListAdapter<GiftDataEntity> {

    public GiftHotListAdapter(Context context) {
        super(context, new ArrayList<GiftDataEntity>());
    }

    public void setData(List<GiftDataEntity> list) {
        // The list is emptied and then refilled, so a null list shows no gifts.
        replaceItems(list);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_gift_hot;
    }

    @Override
    protected void bindItem(View row, GiftDataEntity gift, int position) {
        RowBinder.showImage(row, R.id.sdv_image, gift.getCover());
        // A count of 3 shows as "x3".
        RowBinder.setText(row, R.id.tv_num, "x" + gift.getNum());
    }
}
