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
import com.fentavex.net.forum.entity.wallet.MyGiftDetailEntity;
import com.fentavex.net.forum.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The gifts the user got: who sent which gift and when, with a load-more footer.
 */
public class GiftDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Gets 1103 when the failed footer is tapped, which loads the page again.
     */
    private Handler handler;
    private List<MyGiftDetailEntity.MyGiftDetailData> gifts = new ArrayList<>();
    private int footerState = LoadMoreFooterHolder.LOADING;

    public GiftDetailAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setData(List<MyGiftDetailEntity.MyGiftDetailData> list) {
        gifts.clear();
        addData(list);
    }

    public void addData(List<MyGiftDetailEntity.MyGiftDetailData> list) {
        gifts.addAll(list);
        notifyDataSetChanged();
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
        return new GiftViewHolder(LayoutInflater.from(context).inflate(R.layout.item_avatar_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreFooterHolder) {
            ((LoadMoreFooterHolder) holder).bind(footerState, handler, 1103);
            return;
        }
        GiftViewHolder giftHolder = (GiftViewHolder) holder;
        MyGiftDetailEntity.MyGiftDetailData gift = gifts.get(position);
        ImageLoader.loadImage(context, giftHolder.avatar, gift.getAvatar());
        giftHolder.nameText.setText(gift.getUser_name());
        giftHolder.giftText.setText(gift.getGift_name() + " x" + gift.getNum());
        giftHolder.timeText.setText(gift.getTime());
    }

    @Override
    public int getItemCount() {
        return gifts.size() + 1;
    }

    static class GiftViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText, giftText, timeText;

        GiftViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            giftText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
