/*
 * Shows one feed entry as a three-image card. The drawing is done by InfoFlowCardHolder.bindData,
 * which receives the adapter's expanded flag and the entity. A tap opens the entry's direct target
 * with its id. It then sets expanded, asks for this row to be rebound so bindData sees the new
 * flag, and reports an ad click when the entry has an advert id.
 */
package com.fentavex.net.forum.activity.infoflow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.infoflow.holder.InfoFlowCardHolder;
import com.fentavex.net.forum.base.infoflow.InfoFlowItem;
import com.fentavex.net.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.fentavex.net.forum.util.AdStatisticsUtil;
import com.fentavex.net.forum.util.AppUtil;

public class InfoFlowThreeImageAdapter extends InfoFlowItem {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return createHolder(parent,viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int positionInSection) {
        bindHolder((InfoFlowCardHolder)holder,position,positionInSection);
    }

    @Override
    public InfoFlowListEntity getEntity() {
        return entity;
    }

    @Override
    public int getItemViewType(int position) {
        // All positions share the fixed type 113.
        return 113;
    }

    private Context context;
    private InfoFlowListEntity entity;
    /**
     * False until the first tap, and nothing in this class resets it; bindData receives it on
     * every bind.
     */
    private boolean expanded=false;
    public InfoFlowThreeImageAdapter(Context context, InfoFlowListEntity e) {
        this.context = context;
        entity = e;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }
    @Override
    public int getItemCount() {
        return 1;
    }
    public InfoFlowCardHolder createHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(context).inflate(R.layout.item_info_flow_three_image,parent,false);
        return new InfoFlowCardHolder(v);
    }
    public void bindHolder(InfoFlowCardHolder holder, final int position, int offsetTotal) {
        // A null entity skips both the data bind and the listener, so the card keeps what an
        // earlier bind set.
        if(entity!=null) {
            holder.bindData(context,expanded, entity);
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.openDirectWithId(context,entity.getDirect(),entity.getNeed_login(),entity.getId());
                    expanded=true;
                    // Uses the position captured when the holder was bound, which triggers a
                    // rebind that passes expanded as true to bindData.
                    notifyItemChanged(position);
                    // Only entries with a non-zero advert id are reported, with the entry id and
                    // the fixed arguments 2 and 1.
                    if (entity.getAdvert_id()!= 0) {
                        AdStatisticsUtil.reportAdvertisingStatistics(entity.getId(), 2,1);
                    }
                }
            });
        }
    }
}
