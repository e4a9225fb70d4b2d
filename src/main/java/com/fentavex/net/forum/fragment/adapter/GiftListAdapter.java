package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.adapter.RankAdapter;
import com.fentavex.net.forum.base.adapter.FooterAdapter;
import com.fentavex.net.forum.entity.gift.GiftHotListEntity;

import java.util.ArrayList;

/**
 * The popularity ranking of a user: the givers of gifts with place, avatar, name, VIP mark and
 * popularity; a tap opens the giver's home page. The footer counts 2 no more and 4 more to load
 * (3 failed); a tap on the failed footer asks the reload listener to load again.
 */
public class GiftListAdapter extends FooterAdapter<GiftHotListEntity> {

    public interface OnReloadListener {
        void onReload();
    }

    private OnReloadListener reloadListener;

    public GiftListAdapter(Context context) {
        super(context, new ArrayList<GiftHotListEntity>(), null, 0);
        setOnRetry(new Runnable() {
            @Override
            public void run() {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.reloadListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent) {
        return new RankAdapter.RankViewHolder(inflater.inflate(R.layout.item_gift_rank, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        GiftHotListEntity giver = data.get(position);
        ((RankAdapter.RankViewHolder) holder).bind(context, giver.getRank(), giver.getAvatar(), giver.getUsername(), giver.getHot(), giver.getUser_id());
        holder.itemView.findViewById(R.id.imv_vip).setVisibility(giver.getIs_vip() == 1 ? View.VISIBLE : View.GONE);
    }
}
