package com.fentavex.net.forum.fragment.pai.adapter;

import android.content.Context;
import android.os.Handler;

import com.fentavex.net.forum.entity.pai.PaiTotalActiveEntity;

import java.util.List;

/**
 * The most active users of all time; rows, footer and follow updates as in the 24 hours list.
 */
public class PaiTotalActiveAdapter extends Pai24hActiveAdapter {

    public PaiTotalActiveAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected String sourceExtra() {
        return "enter_from_total_active";
    }

    public void addAll(List<PaiTotalActiveEntity.DataEntity> users) {
        addData(users);
    }

    public void updateFollowState(int position, int followType) {
        updateItem(position, followType);
    }
}
