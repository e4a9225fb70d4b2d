package com.fentavex.net.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.gift.GiftDataEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts a user got, in a row: each gift's picture and how many.
 */
public class GiftHotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GiftDataEntity> gifts = new ArrayList<>();

    public GiftHotListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GiftDataEntity> list) {
        gifts.clear();
        gifts.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_hot, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftDataEntity gift = gifts.get(position);
        ImageLoader.loadImage(context, (SimpleDraweeView) holder.itemView.findViewById(R.id.sdv_image), gift.getCover());
        ((TextView) holder.itemView.findViewById(R.id.tv_num)).setText("x" + gift.getNum());
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }
}
